/*
 * Stores each repository emission of the student's homeworks in the UI state.
 */
package ui.student.profile

import data.domain.useCaseModel.StudentProfileHomeworkModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class HomeworkListCollector(private val vm: StudentProfileViewModel) :
    FlowCollector<List<StudentProfileHomeworkModel>> {

    override suspend fun emit(value: List<StudentProfileHomeworkModel>) {
        // Newest date comes first. The sort is stable, so homeworks with equal dates keep their
        // repository order.
        vm._uiState.update { it.copy(homeworks = value.sortedByDescending { h -> h.date }) }
    }
}
