package screenshot.store

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

// Title-bar glyph drawing: a horizontal bar, a rounded outline square and a cross,
// each drawn around the centre of the draw scope and scaled by s.
private fun DrawScope.drawTitleBarBar(s: Float, c: Color) {
    val len = 10.dp.toPx() * s
    val cx = center
    drawLine(c, Offset(cx.x - len / 2, cx.y), Offset(cx.x + len / 2, cx.y), 1.dp.toPx() * s)
}

private fun DrawScope.drawTitleBarSquare(
    s: Float,
    c: Color,
) {
    val len = 10.dp.toPx() * s
    val cx = center
    // Stroke draws only the outline; the half-len offset centres the box.
    drawRoundRect(
        c,
        Offset(cx.x - len / 2, cx.y - len / 2),
        Size(len, len),
        CornerRadius(1.5.dp.toPx() * s),
        Stroke(1.dp.toPx() * s),
    )
}

private fun DrawScope.drawTitleBarCross(
    s: Float,
    c: Color,
) {
    val len = 10.dp.toPx() * s
    val cx = center
    val st = 1.dp.toPx() * s
    // Diagonals span the same len-by-len box as the square glyph; at s = 2 each end lies 10dp from
    // centre on both axes.
    drawLine(c, Offset(cx.x - len / 2, cx.y - len / 2), Offset(cx.x + len / 2, cx.y + len / 2), st)
    drawLine(c, Offset(cx.x - len / 2, cx.y + len / 2), Offset(cx.x + len / 2, cx.y - len / 2), st)
}
