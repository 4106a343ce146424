/*
 * Deletes the given image ids through the view model's gallery repository and then reports once.
 * invoke sets isDeleting on the shared _uiState and collects each delete flow to its end before
 * starting the next. It counts FAILURE emissions, clears isDeleting, records a tracking event and
 * shows one toast.
 */
package ui.gallery.albumDetail

import data.network.Status
import kotlin.collections.emptySet
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_failed_delete_image
import lorriza.composeapp.generated.resources.misc_image_deleted

class DeleteSelectedAction(
    private val viewModel: AlbumDetailViewModel,
    private val ids: List<Int>
) {
    suspend operator fun invoke() {
        viewModel._uiState.update { it.copy(isDeleting = true) }
        // Sequential per-image delete; surface a single summary toast.
        var failed = 0
        // Each failure overwrites this, so only the last message is shown. For ids [4, 7, 9] where
        // 7 and 9 fail, failed is 2 and the toast carries 9's message, or the resource string if
        // that message is null.
        var lastFailureMsg: String? = null
        ids.forEach { id ->
            viewModel.galleryRepository.deleteImage(id).collect { ds ->
                when (ds.status) {
                    Status.SUCCESS -> Unit
                    Status.FAILURE -> {
                        // This counts FAILURE emissions rather than ids, so a flow that emitted
                        // FAILURE twice would add 2.
                        failed++
                        lastFailureMsg = ds.message
                    }
                    Status.LOADING -> Unit
                }
            }
        }
        viewModel._uiState.update {
            // On any failure the selection is kept so it can be retried.
            it.copy(
                isDeleting = false,
                selected = if (failed == 0) emptySet() else it.selected,
            )
        }
        if (failed == 0) {
            // With an empty ids list nothing fails, so this reports "0" and still shows the
            // success toast.
            viewModel.track("ui2_album_delete_images_done", ids.size.toString())
            Toast.show(ToastData(getString(Res.string.misc_image_deleted), ToastType.Success))
        } else {
            viewModel.track("ui2_album_delete_images_failed", failed.toString())
            Toast.show(
                ToastData(
                    lastFailureMsg ?: getString(Res.string.misc_failed_delete_image),
                    ToastType.Error
                )
            )
        }
    }
}
