package ui.student.profile

import kotlinx.coroutines.flow.update

// Collects the student's exams and stores them in the UI state,
// newest exam date first.

internal class StudentProfileExamsCollector(private val viewModel: StudentProfileViewModel) {

    internal suspend fun collectExams() {
        // The sort is stable, so exams with the same date keep the repository's order.
        viewModel.studentRepository.collectExamsByStudentId(viewModel.studentId)
            .collect { exams ->
                viewModel._uiState.update { s -> s.copy(exams = exams.sortedByDescending { it.examDate }) }
            }
    }
}
