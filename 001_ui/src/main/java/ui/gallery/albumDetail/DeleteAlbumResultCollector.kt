/*
 * Reacts to each status of an album delete. Success logs the album ID, closes the delete prompt,
 * clears the deleting flag, shows a success toast and navigates back. Failure clears only the
 * deleting flag and shows an error toast, and loading emissions are ignored.
 */
package ui.gallery.albumDetail

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import navigation.NavigationCommand
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_album_deleted
import lorriza.composeapp.generated.resources.misc_failed_delete_album

internal class DeleteAlbumResultCollector(private val viewModel: AlbumDetailViewModel) :
    FlowCollector<DataState<UpsertData>> {

    override suspend fun emit(dataState: DataState<UpsertData>) {
        when (dataState.status) {
            Status.SUCCESS -> {
                viewModel.track("ui2_album_delete_done", viewModel.albumId.toString())
                // Clearing isDeletingAlbum here undoes the flag that DeleteAlbumAction set before
                // collecting.
                viewModel._uiState.update { it.copy(askDeleteAlbum = false, isDeletingAlbum = false) }
                val msg = getString(Res.string.misc_album_deleted)
                Toast.show(ToastData(message = msg, type = ToastType.Success))
                viewModel.navigator.navigate(NavigationCommand.Back)
            }
            Status.FAILURE -> {
                viewModel.track("ui2_album_delete_failed")
                viewModel._uiState.update { it.copy(isDeletingAlbum = false) }
                // The result's own message takes precedence over the localized fallback text.
                val msg = dataState.message ?: getString(Res.string.misc_failed_delete_album)
                Toast.show(ToastData(message = msg, type = ToastType.Error))
            }
            Status.LOADING -> return
        }
    }
}
