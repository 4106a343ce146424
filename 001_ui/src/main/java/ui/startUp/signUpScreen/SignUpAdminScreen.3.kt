/*
 * Draws one clickable sign-up tile for an institute type and maps each InstituteType to its label
 * string resource. The caller owns the selected flag and the click handler. That flag switches the
 * tile's background, its border, the emoji badge and the label colour between paired theme
 * colours. The label comes from label(), resolved through stringResource inside the composable.
 */
package ui.startUp.signUpScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.domain.model.InstituteType
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.su_type_coaching
import lorriza.composeapp.generated.resources.su_type_computer
import lorriza.composeapp.generated.resources.su_type_dance
import lorriza.composeapp.generated.resources.su_type_martial
import lorriza.composeapp.generated.resources.su_type_music
import lorriza.composeapp.generated.resources.su_type_school
import lorriza.composeapp.generated.resources.su_type_sports
import lorriza.composeapp.generated.resources.su_type_study_hall
import ui.theme.LorrizaAppTheme

// Selectable tile showing one institute type with its emoji and label.
@Composable
internal fun TypeTile(
    type: InstituteType, selected: Boolean, modifier: Modifier, onClick: () -> Unit
) {
    // Theme colours are read once here. Each selected check below picks the first colour of a pair
    // when selected and the second otherwise.
    val c = LorrizaAppTheme.colors
    // Modifier order matters. The caller's modifier comes first, so its size applies outside the
    // tile. Clip comes before background so the fill follows the 14dp corners. Clickable comes
    // before padding so the padded area also takes taps.
    Row(
        modifier = modifier.clip(RoundedCornerShape(14.dp)).background(
            if (selected) c.primaryContainer else c.cardBackgroundColor
        ).border(
            1.5.dp, if (selected) c.primary else c.overlayDark10, RoundedCornerShape(14.dp)
        ).clickable(onClick = onClick).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Rounded emoji badge
        Box(
            modifier = Modifier.size(34.dp).clip(RoundedCornerShape(10.dp)).background(
                if (selected) c.cardBackgroundColor else c.surfaceVariant
            ), contentAlignment = Alignment.Center
        ) {
            Text(type.emoji, style = LorrizaAppTheme.textStyles.normal.large)
        }
        // With maxLines = 2, a long label wraps once and any lines beyond the second are not
        // drawn.
        Text(
            text = stringResource(type.label()),
            modifier = Modifier.padding(start = 8.dp),
            color = if (selected) c.onPrimaryContainer else c.textColorDark,
            maxLines = 2,
            style = LorrizaAppTheme.textStyles.medium.small
        )
    }
}

/**
 * This when has no else branch. A new InstituteType value therefore needs its own branch here
 * before this compiles.
 */
internal fun InstituteType.label(): StringResource = when (this) {
    InstituteType.COACHING -> Res.string.su_type_coaching
    InstituteType.SCHOOL -> Res.string.su_type_school
    InstituteType.MUSIC_ACADEMY -> Res.string.su_type_music
    InstituteType.SPORTS_ACADEMY -> Res.string.su_type_sports
    InstituteType.DANCE_ACADEMY -> Res.string.su_type_dance
    InstituteType.MARTIAL_ARTS -> Res.string.su_type_martial
    InstituteType.STUDY_HALL -> Res.string.su_type_study_hall
    InstituteType.COMPUTER_INSTITUTE -> Res.string.su_type_computer
}
