/*
 * Renders the profile card body from a ProfileUiState, with a header row that is always shown and
 * a staff-only section below it. Text lines appear only when their source fields hold text. The
 * single action sends the click to an OpenMyAttendanceRef built around the given
 * ProfileInterActor.
 */
package ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.set_days_present
import lorriza.composeapp.generated.resources.set_earned
import lorriza.composeapp.generated.resources.set_open_my
import lorriza.composeapp.generated.resources.set_this_month
import ui.kit.KitSecondaryButton
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

// Profile card content: avatar and name block with role, institute and phone lines,
// and for staff the month tiles and the open button.
@Composable
internal fun ColumnScope.ProfileCardContent(
    profile: ProfileUiState,
    interActor: ProfileInterActor,
) {
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Avatar(profile.name, profile.pic, sizeDp = 56)
            // weight(1f) gives the name column all the row width left after the 56 dp avatar.
            Column(
                Modifier
                    .weight(1f)
                    .padding(start = 12.dp),
            ) {
                Text(
                    profile.name,
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.semiBold.regular,
                )
                // Role and institute are joined with " · ", and null or blank parts are dropped:
                // role "Teacher" with a blank institute gives "Teacher", and two missing parts
                // give an empty string.
                val who = listOfNotNull(
                    profile.role?.takeIf { it.isNotBlank() },
                    profile.instituteName?.takeIf { it.isNotBlank() },
                ).joinToString(" · ")
                // An empty join result means neither part had text, so the line is skipped instead
                // of leaving a blank gap.
                if (who.isNotBlank()) {
                    Text(
                        who,
                        color = LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.normal.small,
                    )
                }
                if (!profile.phone.isNullOrBlank()) {
                    Text(
                        profile.phone,
                        color = LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        maxLines = 1,
                    )
                }
            }
        }
        // Only whether staffId is present decides if the month tiles and the button appear; its
        // value is not read here.
        if (profile.staffId != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // A null presentThisMonth is shown as zero, so "0" is put into the
                // set_days_present string.
                Tile(
                    label = stringResource(Res.string.set_this_month),
                    value = stringResource(Res.string.set_days_present, (profile.presentThisMonth ?: 0).toString()),
                    modifier = Modifier.weight(1f),
                )
                // When earnedThisMonth is null this tile is left out, and the weighted present
                // tile then fills the whole row.
                profile.earnedThisMonth?.let {
                    Tile(
                        label = stringResource(Res.string.set_earned),
                        value = rupees(it),
                        modifier = Modifier.weight(1f),
                    )
                }
            }
            // remember keyed on interActor keeps one click object across recompositions and makes
            // a new one only when interActor changes.
            KitSecondaryButton(
                text = stringResource(Res.string.set_open_my),
                onClick = remember(interActor) { OpenMyAttendanceRef(interActor) },
            )
        }
    }
}
