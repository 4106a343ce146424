/*
 * Draws one pill-shaped batch chip whose fill, border, dot and text colours all switch on the
 * selected flag, while the today flag only adds or drops the leading dot.
 */
package ui.work

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.home.model.BatchToday
import ui.theme.LorrizaAppTheme

// A selectable chip that shows a batch's name, its student count and a
// marker when the batch is today's.
@Composable internal fun BatchChip(
    batch: BatchToday,
    selected: Boolean,
    today: Boolean,
    onClick: () -> Unit,
) {
    // Clip comes before background so the fill stays inside the pill shape, and clickable comes
    // before padding so taps on the padding also count; the border turns transparent when selected
    // rather than being removed, so the chip keeps its size.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(if (selected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.cardBackgroundColor)
            .border(
                1.dp,
                if (selected) Color.Transparent else LorrizaAppTheme.colors.overlayDark10,
                RoundedCornerShape(50),
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Today's batch shows a small dot before its name.
        if (today) {
            // When selected the dot uses onPrimary so it shows against the primary fill.
            Box(
                Modifier
                    .size(7.dp)
                    .clip(CircleShape)
                    .background(
                        if (selected) LorrizaAppTheme.colors.onPrimary
                        else LorrizaAppTheme.colors.playGreen
                    )
            )
            // This gap sits inside the today branch, so a chip without the dot starts straight at
            // the name.
            Spacer(Modifier.width(6.dp))
        }
        Text(
            batch.name,
            color = if (selected) LorrizaAppTheme.colors.onPrimary else LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.medium.small,
        )
        Spacer(Modifier.width(6.dp))
        // The count is the bare number, with a lighter colour and smaller style than the name
        // unless selected.
        Text(
            batch.students.toString(),
            color = if (selected) LorrizaAppTheme.colors.onPrimary else LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }
}
