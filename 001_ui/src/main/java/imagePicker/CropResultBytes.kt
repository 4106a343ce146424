package imagePicker

import imagePicker.cropper.CropResult
import platform.imageBitmapToByteArray

/**
 * Converts the bitmap of a successful CropResult to bytes.
 */
fun cropResultToBytes(result: CropResult, losslessPng: Boolean): ByteArray =
    imageBitmapToByteArray((result as CropResult.Success).bitmap, losslessPng = losslessPng)
