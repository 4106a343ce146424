/*
 * Decodes optional image bytes on the Default dispatcher and publishes the resulting bitmap, or
 * null, as the produced state value.
 */
package ui.settings.idCardDesign

import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.decodeToImageBitmap

internal suspend fun ProduceStateScope<ImageBitmap?>.loadLivePreview(bytes: ByteArray?) {
    // Null bytes set the value to null without switching dispatcher.
    value = if (bytes == null) null else withContext(Dispatchers.Default) {
        try {
            bytes.decodeToImageBitmap()
        } catch (_: Throwable) {
            null
        }
    }
}
