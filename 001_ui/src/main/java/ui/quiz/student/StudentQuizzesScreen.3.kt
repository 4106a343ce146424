/*
 * Renders one finished-quiz card for a student: a rounded, bordered row with the title and status
 * on the left and an optional score pill on the right. Taps go to the interactor: the row calls
 * open unless the quiz was missed, and a separate link calls practise when canRetry is set.
 */
package ui.quiz.student

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.network.dto.QuizCardDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_missed
import lorriza.composeapp.generated.resources.quiz_practise_again
import lorriza.composeapp.generated.resources.quiz_result_waiting
import ui.kit.KitPill
import ui.quiz.common.pctTint
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder

@Composable
private fun DoneRow(c: QuizCardDto, a: StudentQuizzesInterActor) {
    // Only the exact state "missed" counts as missed, and any other value renders as completed. A
    // missed card is drawn at 60% opacity and its row click is disabled.
    val missed = c.state == "missed"
    Row(
        Modifier.fillMaxWidth()
            .alpha(if (missed) 0.6f else 1f)
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .lorrizaBorder(LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp))
            .clickable(enabled = !missed) { a.open(c) }
            .padding(14.dp), verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                c.title, style = LorrizaAppTheme.textStyles.semiBold.small, maxLines = 2,
                color = LorrizaAppTheme.colors.textColorDark, overflow = TextOverflow.Ellipsis
            )
            if (missed) Text(
                stringResource(Res.string.quiz_missed),
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight
            ) else Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Builds three characters, filled up to the star count, so stars = 2 gives "★★☆".
                // A null count draws one filled star, values above 3 fill all three, and values
                // below 1 fill none.
                Text(
                    (1..3).joinToString("") { if (it <= (c.stars ?: 1)) "★" else "☆" },
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    color = LorrizaAppTheme.colors.playAmber
                )
                // The waiting note sits beside the stars, so stars are drawn even before the
                // result is ready.
                if (!c.resultReady) Text(
                    stringResource(Res.string.quiz_result_waiting),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    color = LorrizaAppTheme.colors.textColorLight
                )
            }
            // The practise link can appear on missed cards too, and its own clickable fires
            // practise even when the row's click is disabled.
            if (c.canRetry) Text(
                stringResource(Res.string.quiz_practise_again), modifier = Modifier
                    .clip(RoundedCornerShape(50)).clickable { a.practise(c) }.padding(vertical = 4.dp),
                style = LorrizaAppTheme.textStyles.medium.extraSmall, color = LorrizaAppTheme.colors.primary
            )
        }
        // The pill is omitted when firstPct is null, and pctTint picks its colour from the same
        // percentage.
        c.firstPct?.let { KitPill("$it%", pctTint(it)) }
    }
}
