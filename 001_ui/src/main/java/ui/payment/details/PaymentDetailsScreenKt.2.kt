/*
 * Draws one tappable payment-option tile: a rounded, bordered card with a circular tinted badge
 * over a centered label. The caller supplies the badge text, badge color and click action, and can
 * size or place the tile through the modifier.
 */
package ui.payment.details

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.math.round
import ui.theme.LorrizaAppTheme

/**
 * The caller's modifier is applied first, ahead of the tile's own styling.
 */
@Composable
private fun UpiOptionButton(
    label: String,
    badgeText: String,
    badgeColor: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Clipping before clickable keeps the ripple inside the rounded corners, and padding comes
    // last so the padded area also takes taps.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, LorrizaAppTheme.colors.borderColor, RoundedCornerShape(10.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .clickable { onClick() }
            .padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The badge fill is badgeColor at 14% opacity, so the badge text in full badgeColor stands
        // out against a pale tint of the same hue.
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(badgeColor.copy(alpha = 0.14f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = badgeText,
                style = LorrizaAppTheme.textStyles.bold.extraSmall,
                color = badgeColor
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        // Centering keeps a wrapped label lined up under the badge.
        Text(
            text = label,
            style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
            color = LorrizaAppTheme.colors.textColorDark,
            textAlign = TextAlign.Center
        )
    }
}
