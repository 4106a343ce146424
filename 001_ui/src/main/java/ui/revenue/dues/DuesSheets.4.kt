/*
 * Both composables take colors and text styles from LorrizaAppTheme and pass their click lambda
 * straight to Modifier.clickable, so the caller decides what a tap does. WayButton extends
 * RowScope and can only be called inside a Row, where weight(1f) splits the leftover width evenly,
 * so three buttons each get a third.
 */
package ui.revenue.dues

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

// Two private composables for the dues sheets: a rounded, filled action
// button that sits in a row and takes an equal share of its width, and a
// full-width tappable row with an icon and a label.

@Composable
private fun RowScope.WayButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    // Clip comes before background and clickable so both the fill and the press ripple follow the
    // 12dp rounded corners, and padding comes after clickable so the padded area is tappable too.
    Column(
        Modifier.weight(1f)
            .clip(RoundedCornerShape(12.dp))
            .background(LorrizaAppTheme.colors.playTealContainer)
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null content description keeps the icon out of accessibility, so the label alone
        // describes the button.
        Icon(icon, null, Modifier.size(20.dp), LorrizaAppTheme.colors.playTeal)
        // With maxLines = 1 a long label is cut off instead of wrapping, which keeps every button
        // in the row the same height.
        Text(
            text = label,
            color = LorrizaAppTheme.colors.playTeal,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.medium.small
        )
    }
}

@Composable
private fun LinkRow(icon: ImageVector, label: String, onClick: () -> Unit) {
    // Padding sits after clickable, so the 14dp inset on every side is part of the touch target.
    Row(
        Modifier.fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 14.dp),
        Arrangement.Start,
        Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(20.dp), LorrizaAppTheme.colors.textColorMedium)
        Text(
            text = label,
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.normal.regular,
            modifier = Modifier.padding(start = 12.dp)
        )
    }
}
