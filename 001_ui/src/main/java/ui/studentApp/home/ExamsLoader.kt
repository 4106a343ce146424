/*
 * Streams a student's exams newest first and feeds each sorted list to a chained highlight
 * collector built on the view model.
 */
package ui.studentApp.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class ExamsLoader(private val viewModel: StudentHomeViewModel) {

    suspend fun load() {
        val studentId = viewModel.currentState.studentProfile?.studentId
        // Skipped when exams are disabled or no profile is loaded; otherwise suspends while the
        // repository flow emits.
        if (viewModel.currentState.examsEnabled && studentId != null) {

            viewModel.studentRepository.collectExamsByStudentId(studentId)
                .map { it.sortedByDescending { exam -> exam.examDate } }
                .flowOn(Dispatchers.Default)
                .collect(ExamHighlightMapCollector(ExamHighlightStateCollector(viewModel)))
        }
    }

}
