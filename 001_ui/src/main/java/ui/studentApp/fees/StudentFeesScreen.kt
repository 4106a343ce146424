package ui.studentApp.fees

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
private fun DrawnCheck(color: Color) {
    // draw a ✓ with a stroke that animates in — like checkbox ticking itself
    val p = remember { Animatable(0f) }
    // Keyed on Unit, so the animation runs once on entering composition and recomposition doesn't
    // restart it.
    LaunchedEffect(Unit) { p.animateTo(1f, tween(700, easing = FastOutSlowInEasing)) }
    Canvas(Modifier.size(44.dp)) { // a drawing area 44dp
        val s = size.minDimension // take its smaller side
        // Multiplying by density turns 3dp into pixels.
        val stroke = Stroke(width = 3f * density, cap = StrokeCap.Round, join = StrokeJoin.Round) // soft line and pen thickness 3dp
        if (p.value < 0.45f) { // the short first leg of ticking mark  happen first (0 → 0.45 of the animation) so we scale the progress to the leg’s length: p.value / 0.45f maps that window onto 0→1.
            val t = (p.value / 0.45f)  // we start drawing our line from very beginning
            drawLine(color, Offset(s * 0.22f, s * 0.55f), Offset(s * 0.22f + (s * 0.16f) * t, s * 0.55f + (s * 0.18f) * t), strokeWidth = stroke.width, cap = StrokeCap.Round)
        } else { // this step starts when p.value reaches 0.45f, this second leg of  style ticking mark
            // Rescales the remaining 0.45→1 window onto 0→1; at p = 0.725, t = 0.5 and the second
            // leg ends at (0.58s, 0.48s).
            val t = (p.value - 0.45f) / 0.55f
            // Redraws the first leg in full; its end (0.38s, 0.73s) matches the first branch's
            // endpoint at t = 1, so the stroke doesn't jump.
            drawLine(color, Offset(s * 0.22f, s * 0.55f), Offset(s * 0.38f, s * 0.73f), strokeWidth = stroke.width, cap = StrokeCap.Round)
            drawLine(color, Offset(s * 0.38f, s * 0.73f), Offset(s * 0.38f + (s * 0.40f) * t, s * 0.73f - (s * 0.50f) * t), strokeWidth = stroke.width, cap = StrokeCap.Round)
        }
    }
}

@Preview
@Composable
fun StudentFeesScreenPreview() {
    StudentFeesScreen()
}
