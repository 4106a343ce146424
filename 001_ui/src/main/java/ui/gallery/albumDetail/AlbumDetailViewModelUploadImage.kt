/*
 * Uploads raw image bytes and reacts to each status the upload flow emits. A successful upload
 * that returns a URL is passed to addImageToAlbum. A successful upload with a null URL, or a
 * failed upload, lowers the uploadingCount in the UI state by one and shows an error toast.
 */
package ui.gallery.albumDetail

import data.network.Status
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_failed_upload_image

suspend fun AlbumDetailViewModel.uploadImage(bytes: ByteArray) {
    networkRepository.uploadImage(bytes).collect { result ->
        when (result.status) {
            Status.SUCCESS -> {
                val url = result.data
                if (url != null) {
                    // uploadingCount is not changed on this path.
                    addImageToAlbum(url)
                } else {
                    // update retries its lambda until the state is replaced atomically, so
                    // decrements from concurrent uploads are not lost.
                    _uiState.update {
                        // coerceAtLeast(0) keeps the count from going negative: with a count of 0,
                        // 0 - 1 gives 0, not -1.
                        it.copy(uploadingCount = (it.uploadingCount - 1).coerceAtLeast(0))
                    }
                    Toast.show(
                        ToastData(
                            message = getString(Res.string.misc_failed_upload_image),
                            type = ToastType.Error
                        )
                    )
                }
            }

            Status.FAILURE -> {
                _uiState.update {
                    it.copy(uploadingCount = (it.uploadingCount - 1).coerceAtLeast(0))
                }
                Toast.show(
                    ToastData(
                        message = result.message
                            ?: getString(Res.string.misc_failed_upload_image),
                        type = ToastType.Error
                    )
                )
            }

            // Loading emissions leave the state unchanged.
            Status.LOADING -> {}
        }
    }
}
