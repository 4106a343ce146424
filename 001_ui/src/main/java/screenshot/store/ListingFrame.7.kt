package screenshot.store

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

// Scales the layer uniformly, anchored at its top-left corner.
private fun wideTabletScale(
    scale: Float,
    graphicsLayer: GraphicsLayerScope,
) {
    // This scales only what is drawn, and layout still measures the unscaled size.
    graphicsLayer.scaleX = scale
    graphicsLayer.scaleY = scale
    // The default origin is the layer's center, so without this the scaled content would drift
    // away from the top-left corner.
    graphicsLayer.transformOrigin = TransformOrigin(0f, 0f)
}

// Stacks the status bar above the screen, which takes the remaining height.
@Composable
private fun wideTabletListingContent(screen: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        StatusBar()
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            screen()
        }
    }
}
