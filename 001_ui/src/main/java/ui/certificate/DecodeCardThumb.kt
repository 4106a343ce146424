package ui.certificate

import androidx.compose.ui.graphics.ImageBitmap
import org.jetbrains.compose.resources.decodeToImageBitmap

/** Decodes the card bytes for the thumbnail; null if decoding fails. */
fun decodeCardThumb(b: ByteArray): ImageBitmap? =
    runCatching { b.decodeToImageBitmap() }.getOrNull()
