/*
 * Decodes a camera image into a bitmap on Dispatchers.Default, then hands it to handleImage with
 * the cropper, submit callback, processing flag and PNG choice.
 */
package imagePicker

import androidx.compose.runtime.MutableState
import imagePicker.cropper.ImageCropper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun processCameraImage(
    image: SharedImage?,
    scope: CoroutineScope,
    imageCropper: ImageCropper,
    onSubmit: (ByteArray) -> Unit,
    isImageProcessing: MutableState<Boolean>,
    losslessPng: Boolean,
) {
    val bitmap = withContext(Dispatchers.Default) { image?.toImageBitmap() }
    // A null image or a null bitmap ends the call here, so handleImage and onSubmit are never
    // reached.
    if (bitmap == null) return
    handleImage(scope, imageCropper, onSubmit, isImageProcessing, losslessPng, bitmap)
}
