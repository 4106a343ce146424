/*
 * Decodes preview image bytes into a bitmap and returns null instead of throwing when decoding
 * fails.
 */
package ui.exam.resultCard

import androidx.compose.ui.graphics.ImageBitmap
import org.jetbrains.compose.resources.decodeToImageBitmap

internal class ResultCardPreviewDecoder(
    private val bytes: ByteArray,
) {
    suspend fun decode(): ImageBitmap? = try {
        bytes.decodeToImageBitmap()
    } catch (e: Throwable) {
        null
    }
}
