/*
 * Builds the quiz-list summary card from the stats in a QuizListDto: the total XP, the weekly XP
 * and, when positive, the streak, laid out beside a tappable ranking tile. Data flows one way,
 * from d.stats into string resources, and the only outgoing action is the tile's click, which
 * calls openRanking on the supplied StudentQuizzesInterActor.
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
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.network.dto.QuizListDto
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_ranking
import lorriza.composeapp.generated.resources.quiz_streak_days
import lorriza.composeapp.generated.resources.quiz_xp_total
import lorriza.composeapp.generated.resources.quiz_xp_week
import org.jetbrains.compose.resources.stringResource
import ui.kit.KitFlicker
import ui.kit.rememberCountUp
import ui.theme.LorrizaAppTheme

/** Summary card with the XP totals, the current streak and a shortcut to the ranking. */
@Composable
internal fun StatsCard(d: QuizListDto, a: StudentQuizzesInterActor) {
    // The total goes through rememberCountUp before formatting, while the weekly figure below is
    // formatted straight from d.stats.xpWeek.
    val xp = rememberCountUp(d.stats.xpTotal)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(LorrizaAppTheme.colors.primaryContainer)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives this column all the width left over after the ranking tile, so long XP
        // strings wrap here rather than squeezing the tile.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = stringResource(Res.string.quiz_xp_total, xp),
                color = LorrizaAppTheme.colors.onPrimaryContainer,
                style = LorrizaAppTheme.textStyles.bold.large,
            )
            Text(
                text = stringResource(Res.string.quiz_xp_week, d.stats.xpWeek),
                color = LorrizaAppTheme.colors.onPrimaryContainer,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
            // A streak of zero or below hides the whole flame row; for example, a streak of 3
            // shows the row and a streak of 0 shows nothing.
            if (d.stats.streak > 0) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    KitFlicker("🔥", LorrizaAppTheme.textStyles.normal.regular)
                    Text(
                        text = stringResource(Res.string.quiz_streak_days, d.stats.streak),
                        color = LorrizaAppTheme.colors.playOrange,
                        style = LorrizaAppTheme.textStyles.semiBold.small,
                    )
                }
            }
        }
        // Keyed on a, the bound reference stays the same object across recompositions until a
        // different interactor arrives, so clickable gets a stable onClick.
        val onRanking = remember(a) { a::openRanking }
        // Modifier order matters: clip comes before background and clickable so the fill and press
        // feedback keep the rounded shape, and padding comes after clickable so the padded area
        // also responds to taps.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(LorrizaAppTheme.colors.cardBackgroundColor)
                .clickable(onClick = onRanking)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // There is no content description because the Text below already names the tile.
            Icon(
                imageVector = Icons.Outlined.EmojiEvents,
                contentDescription = null,
                tint = LorrizaAppTheme.colors.playAmber,
            )
            Text(
                text = stringResource(Res.string.quiz_ranking),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.extraSmall,
            )
        }
    }
}
