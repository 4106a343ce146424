/*
 * Adds a Modifier extension that draws a dashed, rounded outline the size of the element, behind
 * its content.
 */
package ui.adminProfile.common

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

fun Modifier.drawDashedBorder(strokeWidth: Float, color: Color, cornerRadius: Dp): Modifier {

    return drawBehind {
        // Dashes and gaps are 10 px each, whatever the stroke width; phase 0 starts on a dash.
        val dashPathEffect = PathEffect.dashPathEffect(intervals = floatArrayOf(10f, 10f), phase = 0f)
        // The Dp radius becomes pixels inside the draw scope, using screen density, while
        // strokeWidth is already pixels.
        drawRoundRect(
            brush = SolidColor(color),
            cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx()),
            style = Stroke(width = strokeWidth, pathEffect = dashPathEffect)
        )
    }
}
