/*
 * Helpers for the whiteboard screen: icons for the tool controls, a layer-recording draw step,
 * forwarders that pass canvas size and stroke width to the interactor, and the page renderer.
 * drawPage picks an aspect ratio, fits a base rectangle to the canvas, then maps page content to
 * the screen with zoom and pan. It draws the background image, then saved strokes, then the live
 * stroke, so later layers paint over earlier ones.
 */
package ui.whiteboard

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Palette
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_hide_tools
import lorriza.composeapp.generated.resources.misc_show_tools

/**
 * Shows a down arrow while tools are visible and a palette while hidden; reading showTools.value
 * here makes the icon recompose when the flag flips.
 */
@Composable
private fun ToolsToggleIcon(showTools: MutableState<Boolean>) {
    // Draw toggle icon
    Icon(
        imageVector = if (showTools.value) Icons.Filled.KeyboardArrowDown else Icons.Filled.Palette,
        contentDescription = if (showTools.value) stringResource(Res.string.misc_hide_tools) else stringResource(Res.string.misc_show_tools),
        tint = Color.White
    )
}

/** Records the drawn content into [recordLayer], then draws that layer. */
private fun ContentDrawScope.drawRecorded(recordLayer: GraphicsLayer) {
    // Recording has to come before drawLayer, because drawLayer replays only what the layer
    // already holds.
    recordLayer.record { this@drawRecorded.drawContent() }
    drawLayer(recordLayer)
}

/** Passes the measured canvas size on to the interactor. */
private fun onCanvasSizeChanged(interActor: WhiteboardInterActor, size: IntSize) {
    // The interactor needs this size to relate touch positions to the page.
    interActor.setCanvasSize(size)
}

/** Passes a new stroke width from the slider on to the interactor. */
private fun onStrokeWidthChanged(interActor: WhiteboardInterActor, width: Float) {
    interActor.updateStrokeWidth(width)
}

/**
 * The null contentDescription makes the icon decorative for accessibility; the caller chooses the
 * tint.
 */
@Composable
private fun ToolIconContent(icon: ImageVector, tint: Color) {
    Icon(
        imageVector = icon,
        contentDescription = null,
        tint = tint
    )
}

/** Draws the current UI snapshot of the page: paper first, then saved strokes, then live ink. */
private fun DrawScope.drawPage(
    page: WhiteboardPage,
    uiState: WhiteboardUiState,
    livePoints: SnapshotStateList<Offset>,
) {
    val canvas = Size(size.width, size.height)
    val bg = page.background
    // The image ratio wins when usable: 1600x1200 gives 1.333. With no image, a 1000x500 canvas
    // gives 2. A zero-height canvas falls back to 1 to avoid dividing by zero.
    val aspect = when {
        bg != null && bg.width > 0 && bg.height > 0 -> bg.width.toFloat() / bg.height
        canvas.height > 0f -> canvas.width / canvas.height
        else -> 1f
    }
    val baseRect = fitRect(canvas, aspect)
    val zoom = uiState.zoom
    val pan = uiState.pan

    // Background image (skipped if missing or empty; strokes still draw on plain paper).
    if (bg != null && bg.width > 0 && bg.height > 0 && baseRect.width > 0f) {
        // Scale by zoom, then add pan: topLeft (100,50), zoom 2, pan (10,0) gives (210,100).
        val topLeft = baseRect.topLeft * zoom + pan
        // The destination size is clamped to at least one pixel even when zoom shrinks it further.
        drawImage(
            image = bg,
            srcOffset = IntOffset.Zero,
            srcSize = IntSize(bg.width, bg.height),
            dstOffset = IntOffset(topLeft.x.toInt(), topLeft.y.toInt()),
            dstSize = IntSize(
                (baseRect.width * zoom).toInt().coerceAtLeast(1),
                (baseRect.height * zoom).toInt().coerceAtLeast(1),
            ),
        )
    }

    // Saved strokes.
    page.strokes.forEach { stroke ->
        val screenPoints = stroke.points.map { pageToScreen(it, baseRect, zoom, pan) }
        // Width scales with zoom, so width 3 at zoom 2 draws 6 wide.
        drawInkStroke(screenPoints, stroke.color, stroke.width * zoom)
    }

    // The stroke currently being drawn.
    if (livePoints.isNotEmpty()) {
        // Live points are drawn as they are, without pageToScreen, and copied into a plain list
        // for this draw.
        drawInkStroke(livePoints.toList(), uiState.currentColor, uiState.strokeWidth * zoom)
    }
}
