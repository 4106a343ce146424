/*
 * Handles each status emitted while one image file is added to an album. Success and failure both
 * decrement the view model's uploading counter. Success also passes the file URL to the cover
 * update check, and failure shows an error toast. Loading emissions change nothing.
 */
package ui.gallery.albumDetail

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlin.ranges.coerceAtLeast
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_failed_add_image

internal class AddImageResultCollector(
    private val viewModel: AlbumDetailViewModel,
    private val fileUrl: String,
) : FlowCollector<DataState<UpsertData>> {

    override suspend fun emit(dataState: DataState<UpsertData>) {
        when (dataState.status) {
            Status.SUCCESS -> {
                viewModel.track("ui2_album_add_image_done")
                // The decrement is clamped, so a count of 0 stays 0 instead of going to -1.
                viewModel._uiState.update { it.copy(uploadingCount = (it.uploadingCount - 1).coerceAtLeast(0)) }
                viewModel.updateAlbumCoverIfNeeded(fileUrl)
            }
            Status.FAILURE -> {
                viewModel.track("ui2_album_add_image_failed")
                viewModel._uiState.update { it.copy(uploadingCount = (it.uploadingCount - 1).coerceAtLeast(0)) }
                // A message carried by the result wins; the localized fallback is used only when
                // that message is null.
                val msg = dataState.message ?: getString(Res.string.misc_failed_add_image)
                Toast.show(
                    ToastData(
                        message = msg,
                        type = ToastType.Error,
                    )
                )
            }
            Status.LOADING -> return
        }
    }
}
