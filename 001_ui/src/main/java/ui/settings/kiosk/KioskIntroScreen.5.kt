/*
 * Builds a full-width Compose row with a caller-supplied leading slot and a title-over-hint text
 * column, styled from LorrizaAppTheme.
 */
package ui.settings.kiosk

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

// A row with a leading slot, followed by a title and a hint stacked in a column.
@Composable
private fun TwoLineRow(
    title: String,
    hint: String,
    leading: @Composable () -> Unit
) {
    // Content is centered vertically, so leading content lines up with the middle of the two-line
    // text column whatever their heights.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        leading()
        // weight(1f) gives the column whatever width remains after leading, so long text wraps
        // instead of pushing leading off the row.
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.small
            )
            // The hint stops at two lines; any further text is clipped.
            Text(
                text = hint,
                color = LorrizaAppTheme.colors.textColorLight,
                maxLines = 2,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
        }
    }
}
