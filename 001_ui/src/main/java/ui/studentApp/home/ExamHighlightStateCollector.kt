/*
 * Stores each highlight and sorted exam list in the view model's UI state, leaving other fields
 * unchanged.
 */
package ui.studentApp.home

import data.domain.useCaseModel.StudentProfileExamModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ExamHighlightStateCollector(
    private val viewModel: StudentHomeViewModel,
) : FlowCollector<Pair<ExamHighlight?, List<StudentProfileExamModel>>> {
    override suspend fun emit(value: Pair<ExamHighlight?, List<StudentProfileExamModel>>) {
        val (highlight, exams) = value
        // update reapplies the copy if another writer changed the state first.
        viewModel._uiState.update {
            it.copy(
                exam = highlight,
                exams = exams,
            )
        }
    }
}
