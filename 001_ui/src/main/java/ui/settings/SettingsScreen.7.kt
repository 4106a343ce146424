/*
 * Draws a compact tile: a rounded, theme-tinted box with a small muted label above a bolder
 * one-line value.
 */
package ui.settings

import androidx.compose.foundation.background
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
import ui.theme.LorrizaAppTheme

@Composable
internal fun Tile(label: String, value: String, modifier: Modifier = Modifier) {
    // Clip comes before background so the fill gets the rounded corners, and padding comes last so
    // it insets the text inside the fill.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(LorrizaAppTheme.colors.surfaceVariant)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(label, style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.textColorMedium)
        // Setting maxLines to 1 stops a long value from wrapping and making the tile taller.
        Text(value, style = LorrizaAppTheme.textStyles.semiBold.small, color = LorrizaAppTheme.colors.textColorDark, maxLines = 1)
    }
}
