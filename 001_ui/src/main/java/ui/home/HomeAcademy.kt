/*
 * Builds the Academy card on the home screen from an AcademyCard value. The top row holds a
 * heading, title and body text beside decorative artwork. When the card is started, a progress bar
 * and a done/lessons summary follow. A primary button ends the card. The card surface and the
 * button both call the same onOpen callback, so tapping either opens the Academy.
 */
package ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academy_art
import lorriza.composeapp.generated.resources.academy_card_body
import lorriza.composeapp.generated.resources.academy_card_label
import lorriza.composeapp.generated.resources.academy_title
import lorriza.composeapp.generated.resources.courses_continue
import lorriza.composeapp.generated.resources.courses_progress_short
import lorriza.composeapp.generated.resources.courses_start
import ui.kit.KitProgressBar
import ui.kit.KitPrimaryButton
import ui.theme.LorrizaAppTheme
import utils.mediumShape

/** Home card for the Academy, with progress once it has been started. */
@Composable
fun AcademyHomeCard(
    card: AcademyCard,
    onOpen: () -> Unit,
) {
    // Modifier order matters here. The first padding sits outside clip and background, so it acts
    // as a margin around the colored shape. Because clickable follows clip, its ripple is cut to
    // the rounded shape. The last 14.dp padding is inner spacing inside the colored area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .clip(mediumShape)
            .background(color = LorrizaAppTheme.colors.primaryContainer)
            .clickable(onClick = onOpen)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column whatever width is left after the fixed 112.dp
            // image, so long text wraps instead of squeezing the art.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = stringResource(Res.string.academy_card_label),
                    color = LorrizaAppTheme.colors.onPrimaryContainer,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
                Text(
                    text = stringResource(Res.string.academy_title),
                    color = LorrizaAppTheme.colors.onPrimaryContainer,
                    style = LorrizaAppTheme.textStyles.bold.large,
                )
                Text(
                    text = stringResource(Res.string.academy_card_body),
                    color = LorrizaAppTheme.colors.onPrimaryContainer,
                    style = LorrizaAppTheme.textStyles.normal.small,
                )
            }
            // A null contentDescription marks the art as decorative for accessibility.
            Image(
                painter = painterResource(Res.drawable.academy_art),
                contentDescription = null,
                modifier = Modifier.size(width = 112.dp, height = 84.dp),
            )
        }
        // Cards that are not started show no progress section at all.
        if (card.started) {
            // progressPct is a percentage, so it is scaled to a fraction; for example, 40 becomes
            // 0.4f.
            KitProgressBar(
                progress = card.progressPct / 100f,
                color = LorrizaAppTheme.colors.primary,
                modifier = Modifier.fillMaxWidth(),
            )
            // Format arguments go in the order done, lessons, then the percent with "%" already
            // added, for example 3, 10 and "30%". The placeholders in courses_progress_short must
            // follow that order.
            Text(
                text = stringResource(
                    Res.string.courses_progress_short,
                    card.done,
                    card.lessons,
                    "${card.progressPct}%",
                ),
                color = LorrizaAppTheme.colors.onPrimaryContainer,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }
        // The label follows the same started flag as the progress section, and the button opens
        // the Academy just as the card does.
        KitPrimaryButton(
            text = stringResource(if (card.started) Res.string.courses_continue else Res.string.courses_start),
            onClick = onOpen,
        )
    }
}
