/*
 * Holds the whiteboard's toolbar icon and the geometry and drawing helpers for its canvas. fitRect
 * gives the base page rectangle inside the canvas. screenToPage and pageToScreen convert between
 * screen positions and normalized page coordinates through that rectangle plus zoom and pan, and
 * they undo each other for the same arguments. drawInkStroke draws a list of points as one stroke.
 */
package ui.whiteboard

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

@Composable
private fun ToolIcon(
    icon: ImageVector,
    selected: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // A disabled icon gets the dim tint even when it is also selected.
    val tint = when {
        !enabled -> LorrizaAppTheme.colors.overlayDark30
        selected -> LorrizaAppTheme.colors.primary
        else -> LorrizaAppTheme.colors.textColorMedium
    }
    IconButton(onClick = onClick, enabled = enabled) {
        Icon(icon, null, tint = tint)
    }
}

// Largest rect with the given aspect ratio, centered in the canvas.
internal fun fitRect(canvas: Size, aspect: Float): Rect {
    // Non-positive sizes or aspect fall back to the whole canvas, which avoids dividing by zero
    // below.
    if (canvas.width <= 0f || canvas.height <= 0f || aspect <= 0f) return Rect(Offset.Zero, canvas)
    val w: Float
    val h: Float
    // Example: for a 1000x500 canvas and aspect 1, 2 > 1, so h=500, w=500, x=250, y=0.
    if (canvas.width / canvas.height > aspect) {
        h = canvas.height
        w = h * aspect
    } else {
        w = canvas.width
        h = w / aspect
    }
    val x = (canvas.width - w) / 2f
    val y = (canvas.height - h) / 2f
    return Rect(Offset(x, y), Size(w, h))
}

// Maps a screen position to normalized (0..1) page coordinates.
internal fun screenToPage(screen: Offset, baseRect: Rect, zoom: Float, pan: Offset): Offset {
    // Removes the pan first and then the zoom, the reverse of pageToScreen's order.
    val local = (screen - pan) / zoom
    val u = (local.x - baseRect.left) / (baseRect.right - baseRect.left)
    val v = (local.y - baseRect.top) / (baseRect.bottom - baseRect.top)
    return Offset(u, v)
}

// Maps normalized (0..1) page coordinates back to a screen position.
internal fun pageToScreen(page: Offset, baseRect: Rect, zoom: Float, pan: Offset): Offset {
    val local = Offset(
        baseRect.left + page.x * (baseRect.right - baseRect.left),
        baseRect.top + page.y * (baseRect.bottom - baseRect.top),
    )
    // Example: page x 0.5 in a rect with left 250 and width 500 gives local 500, then zoom 2 and
    // pan 10 give 1010.
    return local * zoom + pan
}

internal fun DrawScope.drawInkStroke(
    points: List<Offset>,
    color: Color,
    widthDp: Float,
) {
    if (points.isEmpty()) return
    val widthPx = widthDp.dp.toPx()
    // A lone point would make a path with no segment, so a dot with the stroke's width as its
    // diameter is drawn instead.
    if (points.size == 1) {
        drawCircle(color, radius = widthPx / 2f, center = points.first())
        return
    }
    val path = Path().apply {
        points.forEachIndexed { i, p ->
            if (i == 0) moveTo(p.x, p.y) else lineTo(p.x, p.y)
        }
    }
    // Round caps and joins smooth the corners and match the dot drawn for one point.
    drawPath(
        path,
        color,
        style = Stroke(width = widthPx, cap = StrokeCap.Round, join = StrokeJoin.Round),
    )
}
