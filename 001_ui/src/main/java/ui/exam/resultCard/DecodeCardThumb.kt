/*
 * Decodes image bytes to a bitmap, and any decoding failure yields null.
 */
package ui.exam.resultCard

import androidx.compose.ui.graphics.ImageBitmap
import org.jetbrains.compose.resources.decodeToImageBitmap

fun decodeCardThumb(bytes: ByteArray): ImageBitmap? =
    runCatching { bytes.decodeToImageBitmap() }.getOrNull()
