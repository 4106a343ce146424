package ui.settings.documents

import androidx.compose.ui.graphics.ImageBitmap
import org.jetbrains.compose.resources.decodeToImageBitmap

/** Decodes preview image bytes, or returns null when they can't be decoded. */
internal fun decodePreviewImage(bytes: ByteArray): ImageBitmap? =
    runCatching { bytes.decodeToImageBitmap() }.getOrNull()
