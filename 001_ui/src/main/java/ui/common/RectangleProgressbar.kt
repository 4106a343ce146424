/*
 * Draws a horizontal progress bar: an outlined rounded box holding a filled box that grows from
 * the start edge. The fill width follows the progress value as a percentage and animates over 500
 * ms, so changes slide rather than jump.
 */
package ui.common

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.progress
import ui.theme.LorrizaAppTheme

@Composable
fun RectangleProgressbar(
    modifier: Modifier = Modifier,
    progress: Int = 0,
) {
    // The animated value is divided by 100 below to get the width fraction, e.g. progress 40 fills
    // 0.4 of the outer width; the label only names the animation.
    val animatedProgress by animateFloatAsState(
        targetValue = progress.toFloat(),
        animationSpec = tween(durationMillis = 500),
        label = stringResource(Res.string.progress),
    )

    Box(
        modifier = modifier
            .border(1.dp, LorrizaAppTheme.colors.primary, RoundedCornerShape(6.dp)),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The fill uses the same 6 dp corner shape as the outline so both ends stay rounded.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(animatedProgress / 100f)
                .background(LorrizaAppTheme.colors.primary, RoundedCornerShape(6.dp)),
        )
    }
}
