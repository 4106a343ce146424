/*
 * Deletes a lesson plan through the network repository and keeps a deleting flag set in the UI
 * state while it waits. On success it clears the plan marked for deletion; on failure it passes
 * the error to draftError.
 */
package ui.lessonPlan

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.something_went_wrong

internal suspend fun LessonPlanViewModel.deleteLessonPlan(id: Int) {
    // The dialog is closed before the request starts, not after it returns.
    _uiState.update { it.copy(deletingLessonPlan = true, showDeleteDialog = false) }
    // Wait for the first non-loading result of the delete request
    val response =
        networkRepository.deleteLessonPlan(id).first { it.status != Status.LOADING }
    if (response.status == Status.SUCCESS) {
        track("lesson_plan_deleted")
        _uiState.update { it.copy(lessonPlanToDelete = null, deletingLessonPlan = false) }
    } else {
        _uiState.update { it.copy(deletingLessonPlan = false) }
        // Uses the localized generic message when the response carries none.
        draftError(response.message ?: getString(Res.string.something_went_wrong))
    }
}
