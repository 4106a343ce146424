/*
 * Collector for the album upsert flow, applying each DataState to the view model's shared
 * _uiState. On SUCCESS it closes the edit dialog and clears isEditing. On FAILURE it clears only
 * isEditing. Each outcome records a tracking event and shows a toast.
 */
package ui.gallery.albumDetail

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
import lorriza.composeapp.generated.resources.misc_album_updated
import lorriza.composeapp.generated.resources.misc_failed_update_album

class SaveEditCollector(
    private val viewModel: AlbumDetailViewModel
) : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(value: DataState<UpsertData>) {
        when (value.status) {
            Status.SUCCESS -> {
                viewModel.track("ui2_album_edit_save_done", viewModel.albumId.toString())
                viewModel._uiState.update {
                    it.copy(showEditDialog = false, isEditing = false)
                }
                Toast.show(
                    ToastData(
                        getString(Res.string.misc_album_updated),
                        ToastType.Success
                    )
                )
            }
            Status.FAILURE -> {
                viewModel.track("ui2_album_edit_save_failed")
                // showEditDialog is left unchanged, so the dialog stays open and the typed
                // editTitle and editDesc remain in state for another save.
                viewModel._uiState.update { it.copy(isEditing = false) }
                // A null message from the failed state falls back to the localized resource
                // string.
                Toast.show(
                    ToastData(
                        value.message ?: getString(Res.string.misc_failed_update_album),
                        ToastType.Error
                    )
                )
            }
            // isEditing was already set before collection began, so LOADING changes nothing.
            Status.LOADING -> Unit
        }
    }
}
