package screenshot.store

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

/** Scales the layer by [scale] around its top-left corner. */
private fun GraphicsLayerScope.tabletListingGraphicsLayer(scale: Float) {
    // Equal factors on both axes preserve the aspect ratio.
    scaleX = scale
    scaleY = scale
    // Anchoring at the top-left keeps the scaled layer flush with its corner; the default centre
    // origin would pull it toward the middle.
    transformOrigin = TransformOrigin(0f, 0f)
}

/** Lays out the status bar above the screen content, which fills the remaining height. */
@Composable
private fun tabletListingContent(
    screen: @Composable () -> Unit
) {

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // Unweighted, so it keeps its own height and the weighted box below gets only what
        // remains.
        StatusBar()
        // Remaining height goes to the screen content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            screen()
        }
    }
}
