/*
 * Builds a sign-in role header as three stacked children of the calling column: a row with a
 * rounded icon tile and the role's pill, a title row ending in a wave mark, and a dimmer subtitle.
 * The role supplies the icon, the pill text and a tint that the icon and pill share. Title and
 * subtitle share one theme colour.
 */
package ui.startUp.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.kit.KitPill
import ui.kit.KitTint
import ui.kit.KitWave
import ui.theme.LorrizaAppTheme

// Lays out the icon, the role pill, the title and the subtitle of a sign-in role.
@Composable
private fun ColumnScope.RoleHeader(
    role: SignInRole,
    title: String,
    subtitle: String,
) {
    // Title and subtitle both derive from this one colour, so changing it moves both together.
    val onBand = LorrizaAppTheme.colors.onPrimaryContainer
    // Read once so the icon and the pill always use the same tint.
    val roleTint: KitTint = role.tint

    Row(
        modifier = Modifier.padding(top = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier =
                Modifier
                    .size(46.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(LorrizaAppTheme.colors.cardBackgroundColor),
            contentAlignment = Alignment.Center,
        ) {
            // A null description makes screen readers skip the icon, since the pill beside it
            // names the role.
            Icon(
                imageVector = role.icon,
                contentDescription = null,
                modifier = Modifier.size(26.dp),
                tint = roleTint.solid,
            )
        }
        Spacer(Modifier.width(12.dp))
        KitPill(text = role.pill(), tint = roleTint)
    }
    Row(modifier = Modifier.padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        // With fill set to false, a short title keeps its own width so the wave sits right after
        // it. A long title is capped at the space left over after the wave.
        Text(
            text = title,
            modifier = Modifier.weight(weight = 1f, fill = false),
            color = onBand,
            style = LorrizaAppTheme.textStyles.semiBold.extraLarge,
        )
        KitWave(style = LorrizaAppTheme.textStyles.semiBold.extraLarge, modifier = Modifier.padding(start = 6.dp))
    }
    // An alpha of 0.86 keeps the title's hue but makes the subtitle read as secondary.
    Text(
        text = subtitle,
        modifier = Modifier.padding(top = 2.dp, bottom = 6.dp),
        color = onBand.copy(alpha = 0.86f),
        style = LorrizaAppTheme.textStyles.normal.small,
    )
}
