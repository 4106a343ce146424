package ui.revenue.overview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.kit.KitTint
import ui.theme.LorrizaAppTheme

// A tappable card with an icon, label, amount and hint.
@Composable
private fun MoneyTile(
    modifier: Modifier, icon: ImageVector, tint: KitTint,
    label: String, amount: String, hint: String, onClick: () -> Unit,
) {
    // Clip comes before background and clickable so the fill and the press ripple both follow the
    // rounded corners; padding comes after clickable so the whole card, margins included, takes
    // the tap.
    Column(
        modifier
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .size(26.dp)
                    .clip(CircleShape)
                    .background(tint.soft),
                contentAlignment = Alignment.Center,
            ) {
                // Null content description marks the icon as decorative, since the label beside it
                // carries the meaning.
                Icon(icon, null, Modifier.size(16.dp), tint = tint.solid)
            }
            // Weight lets the label take all leftover width, which pins the arrow to the end and
            // makes a long label ellipsize instead of pushing the arrow out.
            Text(
                label,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorMedium,
            )
            // The auto-mirrored arrow flips to point left in right-to-left layouts.
            Icon(
                Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                null,
                Modifier.size(18.dp),
                tint = LorrizaAppTheme.colors.textColorLight
            )
        }
        Text(
            amount,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.semiBold.large,
            color = tint.solid,
        )
        Text(
            hint,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
            color = LorrizaAppTheme.colors.textColorLight,
        )
    }
}
