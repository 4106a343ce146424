package ui.leave

import kotlinx.coroutines.CoroutineScope

/** Collects the student options from the leave repository. */
internal class StudentOptionsCollector(private val viewModel: LeaveViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the repository flow completes; each emission goes to
        // StudentListCollector.
        viewModel.leaveRepository.collectStudentOptions()
            .collect(StudentListCollector(viewModel))
    }
}
