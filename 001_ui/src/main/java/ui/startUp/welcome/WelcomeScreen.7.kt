/*
 * Builds a sheet-style column with a heading, an explanatory note, a scrollable card of demo rows
 * and a footer line, all styled from LorrizaAppTheme and filled from string resources. The rows
 * come from demoTypeRows, which receives the demo list, the pick callback, a fixed tint list and
 * the last chosen type. The only state this composable keeps is the card's scroll position. Two
 * internal mappers turn each InstituteType into a title resource and a one-line description
 * resource for use elsewhere in the module.
 */
package ui.startUp.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.demo_line_coaching
import lorriza.composeapp.generated.resources.demo_line_computer
import lorriza.composeapp.generated.resources.demo_line_dance
import lorriza.composeapp.generated.resources.demo_line_martial
import lorriza.composeapp.generated.resources.demo_line_music
import lorriza.composeapp.generated.resources.demo_line_school
import lorriza.composeapp.generated.resources.demo_line_sports
import lorriza.composeapp.generated.resources.demo_line_study_hall
import lorriza.composeapp.generated.resources.demo_pick_type
import lorriza.composeapp.generated.resources.demo_pick_type_note
import lorriza.composeapp.generated.resources.demo_resets_nightly
import lorriza.composeapp.generated.resources.su_type_coaching
import lorriza.composeapp.generated.resources.su_type_computer
import lorriza.composeapp.generated.resources.su_type_dance
import lorriza.composeapp.generated.resources.su_type_martial
import lorriza.composeapp.generated.resources.su_type_music
import lorriza.composeapp.generated.resources.su_type_school
import lorriza.composeapp.generated.resources.su_type_sports
import lorriza.composeapp.generated.resources.su_type_study_hall
import ui.kit.KitListCard
import ui.kit.KitListRow
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import utils.DemoInstitute
import data.domain.model.InstituteType
import org.jetbrains.compose.resources.StringResource

/**
 * demos, lastType and onPick are only passed on to demoTypeRows, so how an empty list or a null
 * lastType is drawn rests with that function; the heading, note and footer show regardless.
 */
@Composable
fun DemoTypeSheetContent(
    demos: List<DemoInstitute>,
    lastType: String?,
    onPick: (DemoInstitute) -> Unit
) {
    // Only the top corners are rounded, and spacedBy places 12dp between each of the column's four
    // children: the two texts, the card and the footer.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(LorrizaAppTheme.colors.background, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            stringResource(Res.string.demo_pick_type),
            modifier = Modifier.padding(horizontal = 24.dp),
            style = LorrizaAppTheme.textStyles.semiBold.large,
            color = LorrizaAppTheme.colors.textColorDark,
            textAlign = TextAlign.Center
        )
        Text(
            stringResource(Res.string.demo_pick_type_note),
            modifier = Modifier.padding(horizontal = 24.dp),
            style = LorrizaAppTheme.textStyles.normal.small,
            color = LorrizaAppTheme.colors.textColorMedium,
            textAlign = TextAlign.Center
        )
        // Eight entries with blue both first and last, so only seven distinct tints. The list is
        // not remembered, so it is rebuilt on every recomposition.
        val tints = listOf(
            KitTints.blue,
            KitTints.teal,
            KitTints.violet,
            KitTints.pink,
            KitTints.orange,
            KitTints.amber,
            KitTints.green,
            KitTints.blue
        )
        // The card takes only the space left over and scrolls when its rows don't fit.
        KitListCard(
            modifier = Modifier
                .widthIn(max = 480.dp)
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState())
        ) {
            demoTypeRows(demos, onPick, tints, lastType)
        }
        // The footer has no weight, so the column measures it before the weighted card. It
        // therefore stays on screen while the card's rows scroll.
        Text(
            stringResource(Res.string.demo_resets_nightly),
            modifier = Modifier.padding(horizontal = 24.dp),
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
            color = LorrizaAppTheme.colors.textColorLight,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Because this when is an expression with no else branch, adding a value to InstituteType stops
 * compilation until it gets a branch here and in demoLine. For example, MUSIC_ACADEMY resolves to
 * su_type_music.
 */
internal fun demoTitle(type: InstituteType): StringResource = when (type) {
    InstituteType.COACHING -> Res.string.su_type_coaching
    InstituteType.SCHOOL -> Res.string.su_type_school
    InstituteType.MUSIC_ACADEMY -> Res.string.su_type_music
    InstituteType.SPORTS_ACADEMY -> Res.string.su_type_sports
    InstituteType.DANCE_ACADEMY -> Res.string.su_type_dance
    InstituteType.MARTIAL_ARTS -> Res.string.su_type_martial
    InstituteType.STUDY_HALL -> Res.string.su_type_study_hall
    InstituteType.COMPUTER_INSTITUTE -> Res.string.su_type_computer
}

/**
 * Returns a resource handle rather than text, so it can run outside composition; a caller resolves
 * it with stringResource, for example turning STUDY_HALL into the text of demo_line_study_hall.
 */
internal fun demoLine(type: InstituteType): StringResource = when (type) {
    InstituteType.COACHING -> Res.string.demo_line_coaching
    InstituteType.SCHOOL -> Res.string.demo_line_school
    InstituteType.MUSIC_ACADEMY -> Res.string.demo_line_music
    InstituteType.SPORTS_ACADEMY -> Res.string.demo_line_sports
    InstituteType.DANCE_ACADEMY -> Res.string.demo_line_dance
    InstituteType.MARTIAL_ARTS -> Res.string.demo_line_martial
    InstituteType.STUDY_HALL -> Res.string.demo_line_study_hall
    InstituteType.COMPUTER_INSTITUTE -> Res.string.demo_line_computer
}
