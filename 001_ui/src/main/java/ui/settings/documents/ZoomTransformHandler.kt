/*
 * Maps pinch and pan gestures onto two caller-owned states for zoomed content.
 */
package ui.settings.documents

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** Pinch-zoom handler: clamps the scale to 1..5 and resets the pan offset when fully zoomed out. */
internal class ZoomTransformHandler(
    private val scale: MutableState<Float>,
    private val offset: MutableState<Offset>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Ignores centroid and rotation; for example, scale 4 times zoomBy 1.5 gives 6, which is
        // clamped to 5.
        detectTransformGestures { _, pan, zoomBy, _ ->
            scale.value = (scale.value * zoomBy).coerceIn(1f, 5f)
            // Reads the scale set just above, so any pan is dropped once the zoom clamps to 1.
            offset.value = if (scale.value == 1f) Offset.Zero else offset.value + pan
        }
    }
}
