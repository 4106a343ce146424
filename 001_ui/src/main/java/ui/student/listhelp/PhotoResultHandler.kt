package ui.student.listhelp

import imagePicker.SharedImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the camera photo's bytes on [Dispatchers.Default] and hands them to [onPhoto],
 * or calls [onCancel] when there is no image.
 */
internal class PhotoResultHandler(
    private val onPhoto: (ByteArray) -> Unit,
    private val onCancel: () -> Unit,
    private val image: SharedImage?
) {
    suspend fun handle() {
        val bytes = withContext(Dispatchers.Default) { ImageBytesLoader(image).invoke() }
        // Callbacks run after withContext returns, so on the caller's context; null bytes are
        // treated as cancel.
        if (bytes != null) onPhoto(bytes) else onCancel()
    }
}
