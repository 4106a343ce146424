/*
 * Runs one pointer gesture on the whiteboard canvas, from the first touch until every pointer
 * lifts. The tool is read once at the start: with a pen, the single pointer's screen positions
 * collect in livePoints; with an eraser, each position is converted to page space and passed to
 * eraseAt. Two or more pressed pointers drop any stroke and send zoom and pan deltas to
 * applyTransform instead. On release, the pen points are converted to page space and committed as
 * one stroke.
 */
package ui.whiteboard

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * One gesture on the canvas:
 *  - a single pointer draws with the pen or erases with the eraser, depending on the tool
 *  - two or more pointers pan and zoom the page
 */
internal suspend fun AwaitPointerEventScope.drawingGesture(
    page: WhiteboardPage,
    latest: State<WhiteboardUiState>,
    livePoints: SnapshotStateList<Offset>,
    actions: WhiteboardInterActor,
) {
    val viewSize = Size(size.width.toFloat(), size.height.toFloat())
    // Width over height comes from the background if present, else the view; a 1200x800 background
    // gives 1.5.
    val aspect = page.background?.let { it.width / it.height.toFloat() }
        ?: (viewSize.width / viewSize.height)
    val baseRect = fitRect(viewSize, aspect)
    // Reads zoom and pan from the state at each call, so a point is mapped with the transform in
    // effect at that moment.
    fun toPage(screen: Offset) = screenToPage(screen, baseRect, latest.value.zoom, latest.value.pan)

    val tool = latest.value.tool
    val first = awaitFirstDown(requireUnconsumed = false)
    livePoints.clear()
    var drawing = false
    var erasing = false

    when (tool) {
        DrawTool.Pen -> {
            drawing = true
            livePoints.add(first.position)
        }
        DrawTool.Eraser -> {
            erasing = true
            actions.beginErase()
            actions.eraseAt(toPage(first.position))
        }
    }

    while (true) {
        val event = awaitPointerEvent()
        val pressed = event.changes.count { it.pressed }

        if (pressed >= 2) {
            // two-finger gesture browses: abandon any in-progress stroke
            if (drawing) {
                drawing = false
                livePoints.clear()
            }
            // After multi-touch, neither flag is set again, so going back to one finger does
            // nothing for the rest of this gesture.
            erasing = false
            val zoomDelta = event.calculateZoom()
            val panDelta = event.calculatePan()
            val centroid = event.calculateCentroid()
            if (zoomDelta != 1f || panDelta != Offset.Zero) {
                actions.applyTransform(zoomDelta, panDelta, centroid)
            }
            event.changes.forEach { it.consume() }
        } else if (pressed == 1) {
            val change = event.changes.first()
            when {
                drawing -> {
                    livePoints.add(change.position)
                    change.consume()
                }
                erasing -> {
                    actions.eraseAt(toPage(change.position))
                    change.consume()
                }
            }
        }

        // Exits only once no pointer is still pressed.
        if (event.changes.none { it.pressed }) break
    }

    if (drawing && livePoints.isNotEmpty()) {
        // Stroke points stay in screen space until this single conversion on release.
        actions.commitStroke(livePoints.map { toPage(it) })
    }
    livePoints.clear()
}
