package screenshot.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import platform.Logo

// Windows: a light chrome title bar with drawn caption buttons (min / max / close).
@Composable
private fun WindowsTitleBar(height: Dp, scale: Float, font: FontFamily) {
    val glyph = Color(0xFF1F1F1F)
    Box(Modifier.fillMaxWidth().height(height).background(Color(0xFFF3F3F3))) {
        // Every size here is multiplied by scale.
        Row(Modifier.align(Alignment.CenterStart).padding(start = 12.dp * scale), verticalAlignment = Alignment.CenterVertically) {
            Logo(Modifier.size(16.dp * scale).clip(RoundedCornerShape(3.dp * scale)))
            Spacer(Modifier.width(10.dp * scale))
            Text("Lorriza", color = glyph, fontSize = (12f * scale).sp, fontFamily = font)
        }
        // A Row places children left to right, so this order puts minimise, maximise and close
        // towards the right edge.
        Row(Modifier.align(Alignment.CenterEnd)) {
            val btnW = 46.dp * scale
            Box(Modifier.size(btnW, height).drawBehind {
                // Icon size and stroke width are raw pixels times scale, not dp, so each glyph is
                // a 10×scale px square centred in the button. A 46 px wide box gives x = (46 - 10)
                // / 2 = 18.
                val icon = 10f * scale; val x = (size.width - icon) / 2; val y = (size.height - icon) / 2
                // Minimise is one line along the bottom edge of that square.
                drawLine(glyph, Offset(x, y + icon), Offset(x + icon, y + icon), 1f * scale)
            })
            Box(Modifier.size(btnW, height).drawBehind {
                val icon = 10f * scale; val x = (size.width - icon) / 2; val y = (size.height - icon) / 2
                drawRect(glyph, Offset(x, y), Size(icon, icon), style = Stroke(1f * scale))
            })
            Box(Modifier.size(btnW, height).drawBehind {
                val icon = 10f * scale; val x = (size.width - icon) / 2; val y = (size.height - icon) / 2
                drawLine(glyph, Offset(x, y), Offset(x + icon, y + icon), 1f * scale)
                // The second diagonal crosses the first to make the close glyph.
                drawLine(glyph, Offset(x + icon, y), Offset(x, y + icon), 1f * scale)
            })
        }
    }
}
