/*
 * Stores each new batch list in the view model's UI state and picks which batch attendance shows,
 * logging readiness once a student profile is loaded.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import navigation.AppScreens
import repository.ActivityLog
import ui.student.repository.model.BatchDetails

internal class BatchDetailsCollector(
    private val studentHomeViewModel: StudentHomeViewModel
) : FlowCollector<List<BatchDetails>> {
    override suspend fun emit(value: List<BatchDetails>) {
        val details = value
        if (studentHomeViewModel.uiState.value.studentProfile != null) {
            // The screen is tagged "empty" when there are no batches and "room" otherwise.
            ActivityLog.ready(
                AppScreens.StudentHomeScreen.route,
                if (details.isEmpty()) "empty" else "room"
            )
        }
        studentHomeViewModel._uiState.update { state ->
            // Keep the current batch if it is still in the new list, otherwise fall back to the first one
            val keepSelected = state.attendanceBatchStudentItem?.let { cur ->
                details.find { it.batchStudentRelationId == cur.batchStudentRelationId }
            }
            state.copy(
                batchStudentItems = details,
                attendanceBatchStudentItem = keepSelected ?: details.firstOrNull()
            )
        }
    }
}
