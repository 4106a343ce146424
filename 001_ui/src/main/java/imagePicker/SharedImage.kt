package imagePicker

import androidx.compose.ui.graphics.ImageBitmap
import org.jetbrains.compose.resources.decodeToImageBitmap

/** An image handed back by the camera or gallery, as its encoded bytes. */
class SharedImage(private val bytes: ByteArray?) {
    fun toByteArray(): ByteArray? = bytes

    /** Null when there are no bytes or they are not a decodable image. */
    fun toImageBitmap(): ImageBitmap? =
        bytes?.let { runCatching { it.decodeToImageBitmap() }.getOrNull() }
}
