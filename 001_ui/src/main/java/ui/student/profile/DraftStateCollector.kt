/*
 * Copies each emitted homework draft into the view model's UI state. update reapplies the change
 * if the state was changed at the same time.
 */
package ui.student.profile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.student.work.HomeworkDraft

internal class DraftStateCollector(private val vm: StudentProfileViewModel) :
    FlowCollector<HomeworkDraft> {

    override suspend fun emit(value: HomeworkDraft) {
        vm._uiState.update { it.copy(homeworkDraft = value) }
    }
}
