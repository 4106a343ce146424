package screenshot.store

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private val Ink = Color(0xFF141A23)
private const val SCREEN_W = 384f
private val STATUS_H = 28.dp

/** A full-size box that draws a gradient for [tint] behind its content. */
@Composable
private fun GradientBox(
    tint: ListingTint,
    content: @Composable BoxScope.() -> Unit,
) {
    // drawBehind paints before the children are drawn, so the gradient always stays under the
    // content. fillMaxSize stretches it across the whole space the parent allows.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .drawBehind { gradientBoxDrawBehind(tint, this) },
        contentAlignment = Alignment.TopStart,
        content = content,
    )
}
