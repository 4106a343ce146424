/*
 * Supplies pieces of the welcome screen. Two marquee helpers share one MutableIntState: the size
 * callback stores the row's measured width, and the layer callback reads it to slide the row left
 * by the animated progress. A separate layer callback copies a pulse value into alpha, and a
 * composable draws a short rounded progress track beside a one-line label.
 */
package ui.startUp.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.onb_day_att_sub
import ui.theme.LorrizaAppTheme

// Stores the measured row width in pixels.
private fun typeMarqueeOnSize(rowPx: MutableIntState, size: IntSize) { rowPx.intValue = size.width }

// Shifts the row left by the animated progress times half its measured width.
private fun typeMarqueeLayer(progress: State<Float>, rowPx: MutableIntState, graphicsLayer: GraphicsLayerScope) {
    // Before the size callback first runs, rowPx holds whatever it started with. With a width of
    // 400 px, progress 0.5 gives -100 px and progress 1 gives -200 px.
    graphicsLayer.translationX = -progress.value * rowPx.intValue / 2f
}

/**
 * Copies the pulse value straight into the layer alpha, without scaling.
 */
internal fun aDayAlpha(pulse: State<Float>, graphicsLayer: GraphicsLayerScope) { graphicsLayer.alpha = pulse.value }

@Composable
internal fun ColumnScope.aDayRowContent(fill: State<Float>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Progress track with the filled part on top.
        Box(modifier = Modifier.width(40.dp).height(5.dp).clip(CircleShape).background(LorrizaAppTheme.colors.overlayDark10)) {
            // The fill fraction is taken from the 40 dp track. For example, 0.25 gives a 10 dp
            // green bar, and the inner clip keeps its end rounded.
            Box(modifier = Modifier.fillMaxHeight().fillMaxWidth(fill.value).clip(CircleShape).background(LorrizaAppTheme.colors.playGreen))
        }
        // The label stays on one line and ends in an ellipsis when space runs out.
        Text(modifier = Modifier.padding(start = 8.dp), text = stringResource(Res.string.onb_day_att_sub), color = LorrizaAppTheme.colors.textColorLight, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1, style = LorrizaAppTheme.textStyles.normal.extraSmall)
    }
}
