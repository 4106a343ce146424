/*
 * Draws a fixed-height, pill-shaped chip holding one line of text and, only when a remove callback
 * is given, a small round close button that calls it.
 */
package ui.fee

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

// Small rounded label showing a month, with an optional remove button.
@Composable
internal fun MonthChip(
    text: String,
    onRemove: (() -> Unit)?,
) {
    // RoundedCornerShape(50) rounds each corner by half the chip's height, so both ends are fully
    // round. The end padding drops from 12.dp to 6.dp when the close button is shown.
    Row(
        modifier = Modifier
            .height(ChipHeight)
            .clip(RoundedCornerShape(50))
            .background(LorrizaAppTheme.colors.primaryContainer)
            .padding(start = 12.dp, end = if (onRemove != null) 6.dp else 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No wrapping and a single line keep long text from making the fixed-height chip taller.
        Text(
            text = text,
            color = LorrizaAppTheme.colors.onPrimaryContainer,
            style = LorrizaAppTheme.textStyles.semiBold.small,
            softWrap = false,
            maxLines = 1,
        )
        // A null onRemove gives a read-only chip with no button and equal side padding.
        if (onRemove != null) {
            // Clipping before clickable keeps the press ripple inside the 20.dp circle around the
            // 14.dp icon.
            Box(
                modifier = Modifier
                    .padding(start = 4.dp)
                    .size(20.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onRemove),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Outlined.Close,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = LorrizaAppTheme.colors.onPrimaryContainer,
                )
            }
        }
    }
}
