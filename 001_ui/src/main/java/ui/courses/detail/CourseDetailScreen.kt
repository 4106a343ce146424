/*
 * Renders a single statistic tile, taking its soft background and value color from one KitTint and
 * passing taps to the caller's onClick.
 */
package ui.courses.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.kit.KitTint
import ui.theme.LorrizaAppTheme

// Draws a tappable tile with a large value line above a smaller label line.
@Composable
internal fun StatTile(
    value: String,
    label: String,
    tint: KitTint,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied first, so outside sizing wraps the whole tile. Clipping
    // comes before background and clickable so both the fill and the press ripple follow the 14dp
    // rounded corners, and padding comes last so the inset area is still tappable.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(tint.soft)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = value,
            style = LorrizaAppTheme.textStyles.bold.large,
            color = tint.solid,
        )
        // maxLines caps long labels at two lines so tiles in a row keep similar heights.
        Text(
            text = label,
            style = LorrizaAppTheme.textStyles.medium.extraSmall,
            color = LorrizaAppTheme.colors.textColorMedium,
            maxLines = 2,
        )
    }
}
