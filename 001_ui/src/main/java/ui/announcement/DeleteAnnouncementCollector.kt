/*
 * Handles the status stream of one announcement deletion, turning each emitted state into view
 * model updates, tracking events and toasts. LOADING raises isDeleting, and SUCCESS clears it
 * together with the dialog and the pending announcement. FAILURE clears only the busy flag and
 * reports the error.
 */
package ui.announcement

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_announcement_deleted
import lorriza.composeapp.generated.resources.notices_err_delete_announcement

/**
 * Each instance is tied to one announcement id, and that id appears only in the success tracking
 * event. Nothing is set before collection starts, so the busy flag waits for a LOADING state.
 */
class DeleteAnnouncementCollector(private val viewModel: AnnouncementListViewModel, private val announcementId: Int) : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(value: DataState<UpsertData>) {
        when (value.status) {
            Status.SUCCESS -> {
                // Close the confirmation and clear the pending deletion
                viewModel.updateState { current ->
                    current.copy(showDeleteDialog = false, announcementToDelete = null, isDeleting = false)
                }
                viewModel.track("ui2_announcement_delete_done", announcementId.toString())
                Toast.show(ToastData(getString(Res.string.notices_announcement_deleted), ToastType.Success))
            }
            // showDeleteDialog and announcementToDelete stay set, so the confirmation stays open
            // for another attempt.
            Status.FAILURE -> {
                viewModel.track("ui2_announcement_delete_failed")
                viewModel.updateState { current ->
                    current.copy(isDeleting = false)
                }
                // A message from the state wins; a null message falls back to the bundled
                // delete-error text.
                Toast.show(ToastData(value.message ?: getString(Res.string.notices_err_delete_announcement), ToastType.Error))
            }
            Status.LOADING -> {
                viewModel.updateState { current ->
                    current.copy(isDeleting = true)
                }
            }
        }
    }
}
