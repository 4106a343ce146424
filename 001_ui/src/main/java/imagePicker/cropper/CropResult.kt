package imagePicker.cropper

import androidx.compose.ui.graphics.ImageBitmap

/** Outcome of [crop]: the cropped bitmap, a cancel, or a [CropError]. */
sealed interface CropResult {
    data class Success(val bitmap: ImageBitmap) : CropResult
    data object Cancelled : CropResult
}

/** The image could not be read, or the crop could not be made. */
enum class CropError : CropResult {
    LoadingError,
    SavingError
}
