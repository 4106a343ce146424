/*
 * Connects the cropper to the caller: one coroutine waits for the crop and passes the encoded
 * result on.
 */
package imagePicker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import imagePicker.cropper.CropError
import imagePicker.cropper.CropResult
import imagePicker.cropper.ImageCropper
import imagePicker.cropper.crop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lets the user crop [bitmap] and hands the encoded crop to [onSubmit]. A failed or cancelled
 * crop only clears [isImageProcessing].
 */
fun handleImage(
    scope: CoroutineScope,
    imageCropper: ImageCropper,
    onSubmit: (ByteArray) -> Unit,
    isImageProcessing: MutableState<Boolean>,
    losslessPng: Boolean,
    bitmap: ImageBitmap,
) {
    // Returns at once; the coroutine suspends inside crop until the dialog completes the result.
    scope.launch {
        when (val result = imageCropper.crop(bitmap = bitmap)) {
            // Errors and cancel only reset the flag. On Success the flag is left to the caller,
            // and encoding runs on Dispatchers.Default before onSubmit is called back in the
            // scope's own context.
            CropError.LoadingError, CropError.SavingError, CropResult.Cancelled ->
                isImageProcessing.value = false
            is CropResult.Success ->
                onSubmit(withContext(Dispatchers.Default) { cropResultToBytes(result, losslessPng) })
        }
    }
}
