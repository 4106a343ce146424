/*
 * Streams the current student's upcoming exams and stores each list in the UI state, soonest exam
 * first.
 */
package ui.studentApp.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import utils.newLocalDate

class UpcomingExamsLoader(private val viewModel: StudentHomeViewModel) {

    suspend fun load() {
        val studentId = viewModel.currentState.studentProfile?.studentId
        if (viewModel.currentState.examsEnabled && studentId != null) {

            // The date is read once per load call, so it stays fixed while this flow is collected.
            viewModel.studentRepository.collectUpcomingExamsByStudentId(studentId, newLocalDate())
                .flowOn(Dispatchers.Default)
                .collect { exams ->
                    viewModel._uiState.update { it.copy(upcomingExams = exams.sortedBy { e -> e.examDate }) }
                }
        }
    }

}
