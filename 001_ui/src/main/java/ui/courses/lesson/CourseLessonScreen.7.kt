/*
 * Renders the lesson's link section from CourseLessonUiState.linkUrl, which drives both the shown
 * host and whether the button is enabled; taps go to CourseLessonInterActor.openLink, and the card
 * keeps no state of its own.
 */
package ui.courses.lesson

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_link_outside_note
import lorriza.composeapp.generated.resources.courses_open_link
import ui.courses.common.linkHost
import ui.kit.KitIconSquare
import ui.kit.KitPrimaryButton
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.light
import utils.p_s_Sm
import utils.p_t_Sm

// Link card: a row with a link icon and the lesson's host, then a primary button
// that opens the link outside the app and a note about it.

@Composable
internal fun LinkCard(uiState: CourseLessonUiState, interActor: CourseLessonInterActor) {
    LessonCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            KitIconSquare(Icons.Filled.Link, KitTints.amber, 48.dp)
            // weight(1f) gives the host text the width left after the 48 dp icon; long hosts stop
            // at two lines with an ellipsis.
            Text(
                text = linkHost(uiState.linkUrl),
                style = LorrizaAppTheme.textStyles.medium.small.dark,
                modifier = Modifier.weight(1f).p_s_Sm(),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
        // Null, empty or whitespace-only URLs all count as no link, so the button below is
        // disabled rather than opening nothing.
        val hasLink = !uiState.linkUrl.isNullOrBlank()
        // Remembering the handler per interActor hands the button the same lambda across
        // recompositions while the interactor is unchanged.
        KitPrimaryButton(
            text = stringResource(Res.string.courses_open_link),
            enabled = hasLink,
            onClick = remember(interActor) { interActor::openLink }
        )
        Text(
            text = stringResource(Res.string.courses_link_outside_note),
            style = LorrizaAppTheme.textStyles.normal.extraSmall.light,
            modifier = Modifier.p_t_Sm()
        )
    }
}
