/*
 * Renders one whiteboard page as a white, rounded, bordered canvas and turns pen drags into
 * strokes. Pointer input gathers points into a local state list, which the canvas draws as a
 * preview. When the finger lifts, a copy of the list goes to the interactor and the list is
 * emptied. Each canvas size change is reported to the interactor. When a record layer is given,
 * the whole box is recorded into it, then drawn through it.
 */
package ui.whiteboard

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastFirstOrNull
import kotlin.math.abs
import ui.theme.LorrizaAppTheme

// Lays out the page canvas, handles pointer gestures and draws the current page's live points.
@Composable
internal fun DrawingCanvas(
    uiState: WhiteboardUiState,
    interActor: WhiteboardInterActor,
    modifier: Modifier = Modifier,
    recordLayer: GraphicsLayer? = null,
) {
    val page = uiState.currentPage
    // Keyed on the page index, so a page switch starts a fresh preview list; each add to this
    // snapshot list triggers a redraw.
    val livePoints = remember(uiState.currentPageIndex) { mutableStateListOf<WhiteboardPoint>() }
    // The gesture coroutine restarts only on tool, page or background changes, so reader mode is
    // read through this always-current reference rather than the captured uiState.
    val latestState by rememberUpdatedState(uiState)

    Box(
        modifier = modifier
            .then(
                if (recordLayer != null)
                    Modifier.drawWithContent {
                        // The drawWithContent sits outside clip, background and border, so the
                        // recorded pixels include the rounded clip, the white fill and the border
                        // as well as the canvas.
                        recordLayer.record {
                            this@drawWithContent.drawContent()
                        }
                        drawLayer(recordLayer)
                    }
                else Modifier
            )
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .border(1.dp, LorrizaAppTheme.colors.borderColor, RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { size ->
                    interActor.onCanvasSizeChanged(size)
                }
                .pointerInput(uiState.tool, uiState.currentPageIndex, page.background) {
                    awaitEachGesture {
                        // In reader mode the gesture ends before any down is awaited, so nothing
                        // is collected.
                        if (latestState.isReader) return@awaitEachGesture

                        // With requireUnconsumed set to false, a down already consumed by another
                        // handler still starts a stroke.
                        val firstDown = awaitFirstDown(requireUnconsumed = false)
                        firstDown.consume()
                        if (!firstDown.pressed) return@awaitEachGesture

                        // Other tools still consume the down but add no points.
                        if (latestState.tool is WhiteboardTool.Pen) {
                            val basePressure = firstDown.pressure

                            livePoints.add(
                                WhiteboardPoint(
                                    firstDown.position.x.toInt(),
                                    firstDown.position.y.toInt(),
                                    pressure = basePressure
                                )
                            )

                            var lastTimestamp = firstDown.uptimeMillis

                            // Sampling with velocity estimate
                            while (true) {
                                val event = awaitPointerEvent()

                                // Only the pointer that began the stroke is followed; the loop
                                // ends when it lifts or is missing from the event.
                                val pos = event.changes.fastFirstOrNull { it.id == firstDown.id }
                                if (pos == null || !pos.pressed) break

                                pos.consume()
                                val currentTime = pos.uptimeMillis

                                val dx = pos.position.x
                                val dy = pos.position.y

                                // speed = distance / time (simple velocity guess)
                                val speed = pos.historical.size.let { it.toFloat() } // could refine with actual deltas
                                // The factor is clamped before multiplying. With 0 historical
                                // samples it is 1 - 0 = 1, so the pressure equals the base. With 1
                                // sample it is 0, clamped to 0.6, giving base times 0.6. The same
                                // holds for any larger count.
                                val velocityPressure = (basePressure * (1f - speed).coerceIn(0.6f, 1.2f))

                                val last = livePoints.lastOrNull()
                                // Uses a Manhattan distance on float positions against the stored
                                // truncated ints. Moving from (10, 10) to (11, 10.5) gives 1.5, so
                                // that sample is skipped.
                                if (last == null || (abs(last.x - dx) + abs(last.y - dy) >= 2)) {
                                    livePoints.add(
                                        WhiteboardPoint(dx.toInt(), dy.toInt(), pressure = velocityPressure)
                                    )
                                }

                                lastTimestamp = currentTime
                                if (!pos.pressed) break
                            }

                            if (livePoints.isNotEmpty()) {
                                // A copy is passed because the list is cleared right after. The
                                // page is the one captured when this pointer block started.
                                interActor.commitPoints(page, livePoints.toList())
                                livePoints.clear()
                            }
                        }
                    }
                }
        ) {
            // Committed content is drawn first, so the live preview lies on top of it.
            drawPageLayer(page, uiState.pages)

            // Draw live points during drawing (non-blocking)
            if (livePoints.isNotEmpty()) {
                // draw smooth path preview even before commit
                drawSmoothStroke(livePoints, Color.Black, false)
            }
        }
    }
}
