package ui.common

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChanged

/**
 * Pinch-zoom + pan for the PDF page list. Events are read in the Initial pass, before the lazy
 * list handles them.
 *
 * With two or more fingers down, or once zoomed in (>1x), this handles the gesture: it updates
 * the zoom (clamped to 1x..4x) and the horizontal pan, and forwards vertical motion to
 * [listState] scaled by the zoom. At 1x a single finger is left to the list's own scrolling.
 *
 * [onTransform] receives the new zoom and horizontal pan after every handled event.
 */
internal suspend fun AwaitPointerEventScope.pdfPageListGestures(
    zoom: MutableFloatState,
    panX: MutableFloatState,
    listState: LazyListState,
    onTransform: (zoom: Float, panX: Float) -> Unit,
) {
    // Initial pass, so this sees the events before the lazy list's scrolling does.
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    // Loops until every pointer is lifted, so one call handles one whole gesture.
    do {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        val fingers = event.changes.count { it.pressed }
        // Checking the stored zoom keeps a zoomed page handled here after one finger lifts.
        if (fingers >= 2 || zoom.floatValue > 1f) {
            // Pinch, or a single-finger pan on an already zoomed page.
            val newZoom = (zoom.floatValue * event.calculateZoom()).coerceIn(1f, 4f)
            val pan = event.calculatePan()
            // E.g. 1000 px wide at 2x gives bound 500, so panX stays within ±500.
            val bound = size.width.toFloat() * (newZoom - 1f) / 2f // container width × (newZoom−1) / 2
            // Back at 1x the pan resets to 0.
            val newPanX = if (newZoom > 1f) (panX.floatValue + pan.x).coerceIn(-bound, bound) else 0f
            if (newZoom > 1f && pan.y != 0f) {
                // Vertical drag scrolls the list, opposite to the finger and scaled down by the zoom.
                listState.dispatchRawDelta(-pan.y / newZoom)
            }
            zoom.floatValue = newZoom
            panX.floatValue = newPanX
            onTransform(newZoom, newPanX)
            // Consuming moved changes keeps the lazy list from also scrolling on this motion.
            event.changes.forEach { if (it.positionChanged()) it.consume() }
        }
    }
    while (event.changes.any { it.pressed })
}
