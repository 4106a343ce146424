/*
 * Turns each loading, success and failure state from an announcement upsert flow into UI state
 * changes, analytics events and toasts. AnnouncementSaveJob gives it the flow along with the state
 * snapshot taken before the save. The collector reads edit versus create from that snapshot, not
 * from live state.
 */
package ui.announcement

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_announcement_sent
import lorriza.composeapp.generated.resources.notices_announcement_updated
import lorriza.composeapp.generated.resources.notices_err_send_announcement

internal class AnnouncementSaveCollector(
    private val viewModel: AnnouncementListViewModel,
    private val currentState: AnnouncementListUiState,
) : FlowCollector<DataState<UpsertData?>> {
    override suspend fun emit(dataState: DataState<UpsertData?>) {
        when (dataState.status) {
            Status.SUCCESS -> {
                // On success the loading flag is cleared and the create dialog is closed. Its
                // text, image, edit id and targeting are reset to "all" with no batch.
                viewModel._uiState.update { prev ->
                    prev.copy(
                        isLoading = false,
                        showCreateDialog = false,
                        createDialogTitle = "",
                        createDialogMessage = "",
                        editingAnnouncementId = null,
                        createDialogImageFileId = null,
                        targetType = "all",
                        selectedBatchId = null,
                    )
                }
                // editingAnnouncementId is read from the snapshot because the update above has
                // just nulled the live value, which would always report create.
                viewModel.track(
                    "ui2_announcement_save_done",
                    if (currentState.editingAnnouncementId != null) "edit" else "create"
                )
                val msg =
                    if (currentState.editingAnnouncementId != null)
                        getString(Res.string.notices_announcement_updated)
                    else
                        getString(Res.string.notices_announcement_sent)
                Toast.show(ToastData(msg, ToastType.Success))
                // The announcements are reloaded from the network after the success toast.
                viewModel.fetchAnnouncementsFromNetwork()
            }

            Status.FAILURE -> {
                viewModel.track("ui2_announcement_save_failed")
                // On failure only the loading flag is cleared, so the dialog keeps its input. The
                // toast shows the returned message, or the localized text when that message is
                // null.
                viewModel._uiState.update { prev ->
                    prev.copy(
                        isLoading = false
                    )
                }
                Toast.show(
                    ToastData(
                        dataState.message ?: getString(Res.string.notices_err_send_announcement),
                        ToastType.Error
                    )
                )
            }

            // The job already set this flag before collecting, so it stays true while the request
            // runs.
            Status.LOADING -> {
                viewModel._uiState.update { prev ->
                    prev.copy(
                        isLoading = true
                    )
                }
            }
        }
    }
}
