/*
 * Maps pinch and drag gestures onto the scale and offset states the caller passes in.
 */
package ui.exam.resultCard

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.ranges.coerceIn

private class FullPreviewGestureHandler(
    private val scale: MutableState<Float>,
    private val offset: MutableState<Offset>,
) {
    suspend fun PointerInputScope.invoke() {
        detectTransformGestures { _, pan, zoom, _ ->
            scale.value = (scale.value * zoom).coerceIn(1f, 5f)
            // At scale 1 the offset resets to zero, so panning only applies while zoomed in.
            offset.value = if (scale.value > 1f) offset.value + pan else Offset.Zero
        }
    }
}
