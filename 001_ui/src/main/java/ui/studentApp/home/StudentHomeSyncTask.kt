/*
 * Starts the chunked sync for the given student profile and feeds its states to the resume
 * collector.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.update
import utils.StudentProfile

internal class StudentHomeSyncTask(
    private val viewModel: StudentHomeViewModel,
    private val profile: StudentProfile
) {
    suspend fun run() {
        try {
            viewModel.studentAuthRepository.syncStudentDataChunked(
                studentId = profile.studentId,
                adminId = profile.adminId,
                instituteCode = profile.instituteCode
            ).collect(StudentHomeResumeCollector(viewModel))
        } catch (e: Exception) {
            // Exceptions thrown by the flow get the same cleanup as a failure state: progress is
            // cleared and pending navigation is consumed.
            println("Error syncing student data: ${e.message}")
            viewModel._uiState.update { it.copy(syncProgress = null) }
            viewModel.consumePendingNavigation()
        }
    }
}
