package ui.whiteboard

import androidx.compose.ui.graphics.ImageBitmap
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.readBytes
import org.jetbrains.compose.resources.decodeToImageBitmap
import kotlin.coroutines.cancellation.CancellationException

/** Reads a chosen image file into an ImageBitmap for display on the canvas. */
internal suspend fun readImageBitmap(file: PlatformFile): ImageBitmap? =
    try {
        // Any failure to read or decode the file gives null instead of an exception.
        file.readBytes().decodeToImageBitmap()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        null
    }
