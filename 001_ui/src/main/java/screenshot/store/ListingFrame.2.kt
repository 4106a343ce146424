package screenshot.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

// Lays out a scaled, fixed-width frame with a status bar above the screen content.
@Composable
private fun ScaledScreen(scale: Float, heightDp: Dp, statusTime: String, screen: @Composable () -> Unit,) {
    Box(
        modifier = Modifier
            // Unbounded so the full-size frame may exceed the parent's constraints before scaling.
            .wrapContentSize(Alignment.TopStart, unbounded = true)
            .requiredSize(CaptureWidth, heightDp)
            .graphicsLayer {
                // Scaling happens at draw time only; layout still measures the frame at full
                // CaptureWidth by heightDp.
                this.scaleX = scale
                this.scaleY = scale
                // Scale from the top-left corner so the shrunken frame stays pinned where it was
                // laid out.
                this.transformOrigin = TransformOrigin(0f, 0f)
            }
            .background(LorrizaAppTheme.colors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(Modifier.fillMaxSize()) {
            StatusBar(statusTime)
            // Weight gives the screen whatever height the status bar leaves, that is heightDp
            // minus the bar.
            Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
                screen()
            }
        }
    }
}

private val CaptureWidth = 384.dp
