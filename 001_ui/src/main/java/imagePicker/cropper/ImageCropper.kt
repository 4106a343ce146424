package imagePicker.cropper

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CompletableDeferred
import kotlin.math.max
import kotlin.math.min

/**
 * Holds the crop in progress. [cropState] is non-null while [crop] waits for the user, and
 * ImageCropperDialog shows it.
 */
class ImageCropper {
    var cropState: CropState? by mutableStateOf(null)
        internal set
}

@Composable
fun rememberImageCropper(): ImageCropper = remember { ImageCropper() }

/**
 * Shows [bitmap] for cropping and suspends until the user confirms or cancels. An empty bitmap
 * gives [CropError.LoadingError] without asking.
 */
suspend fun ImageCropper.crop(bitmap: ImageBitmap): CropResult {
    if (bitmap.width <= 0 || bitmap.height <= 0) return CropError.LoadingError
    val state = CropState(bitmap)
    cropState = state
    return try {
        state.result.await()
    } finally {
        cropState = null
    }
}

/** One crop: the source bitmap and the selected region, in bitmap pixels. */
class CropState internal constructor(val bitmap: ImageBitmap) {
    /** Starts as the whole image. */
    var region: IntRect by mutableStateOf(IntRect(0, 0, bitmap.width, bitmap.height))
        private set

    internal val result = CompletableDeferred<CropResult>()

    /** Selects the rectangle spanned by two corners, clamped to the image and at least 1 px. */
    fun select(a: Offset, b: Offset) {
        val left = min(a.x, b.x).toInt().coerceIn(0, bitmap.width - 1)
        val top = min(a.y, b.y).toInt().coerceIn(0, bitmap.height - 1)
        val right = max(a.x, b.x).toInt().coerceIn(left + 1, bitmap.width)
        val bottom = max(a.y, b.y).toInt().coerceIn(top + 1, bitmap.height)
        region = IntRect(left, top, right, bottom)
    }

    fun done() {
        result.complete(
            runCatching { CropResult.Success(cropBitmap(bitmap, region)) }
                .getOrElse { CropError.SavingError }
        )
    }

    fun cancel() {
        result.complete(CropResult.Cancelled)
    }
}

/** Copies [region] of [source] into a new bitmap of the region's size. */
internal fun cropBitmap(source: ImageBitmap, region: IntRect): ImageBitmap {
    val size = IntSize(region.width, region.height)
    val out = ImageBitmap(size.width, size.height)
    Canvas(out).drawImageRect(source, IntOffset(region.left, region.top), size, IntOffset.Zero, size, Paint())
    return out
}
