/*
 * Renders one settings row: a label with the name of the current choice under it on the left, and
 * a rounded strip of icon buttons on the right, one button per choice. A choice counts as selected
 * when its value equals `selected`. The caller owns the state and is told about taps through
 * `onSelect`, so the highlight moves only after the caller passes a new `selected` back in.
 */
package ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

@Composable
internal fun <T> IconSwitch(
    label: String,
    choices: List<IconChoice<T>>,
    selected: T,
    onSelect: (T) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted column is measured after the fixed-size icon strip, so it takes the
        // leftover width and long text wraps rather than pushing the buttons out of the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = label,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
            // Only the first matching choice is named. If no choice matches `selected`, the
            // subtitle is left out and no button is highlighted.
            choices.firstOrNull { it.value == selected }?.let {
                Text(
                    text = it.name,
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
        }
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(LorrizaAppTheme.colors.surfaceVariant)
                .padding(3.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.Top,
        ) {
            for (c in choices) {
                val on = c.value == selected
                // Tapping the button that is already on does nothing, so `onSelect` fires only on
                // a change. If two choices share a value, both show as on.
                Box(
                    modifier = Modifier
                        .size(width = 42.dp, height = 34.dp)
                        .clip(RoundedCornerShape(9.dp))
                        .background(if (on) LorrizaAppTheme.colors.primary else Color.Transparent)
                        .clickable { if (!on) onSelect(c.value) },
                    contentAlignment = Alignment.Center,
                ) {
                    // The choice name also serves as the accessibility description, and the tint
                    // switches to the on-primary color so the icon contrasts with the filled
                    // primary background.
                    Icon(
                        imageVector = c.icon,
                        contentDescription = c.name,
                        modifier = Modifier.size(19.dp),
                        tint = if (on) LorrizaAppTheme.colors.onPrimary else LorrizaAppTheme.colors.textColorMedium,
                    )
                }
            }
        }
    }
}
