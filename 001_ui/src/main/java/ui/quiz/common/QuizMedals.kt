/*
 * Renders one quiz medal as a small tile, pairing medal state sent by the server with local art
 * and text. quizMedalLook maps the medal key to an emoji plus name and explanation strings.
 * QuizMedalTile then uses the earned flag to choose the background, the emoji's opacity, and
 * whether the bottom line explains the medal or shows progress toward its goal.
 */
package ui.quiz.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import data.network.dto.QuizMedalDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_medal_first
import lorriza.composeapp.generated.resources.quiz_medal_first_how
import lorriza.composeapp.generated.resources.quiz_medal_perfect
import lorriza.composeapp.generated.resources.quiz_medal_perfect_how
import lorriza.composeapp.generated.resources.quiz_medal_progress
import lorriza.composeapp.generated.resources.quiz_medal_quizzes10
import lorriza.composeapp.generated.resources.quiz_medal_quizzes10_how
import lorriza.composeapp.generated.resources.quiz_medal_streak5
import lorriza.composeapp.generated.resources.quiz_medal_streak5_how
import lorriza.composeapp.generated.resources.quiz_medal_test
import lorriza.composeapp.generated.resources.quiz_medal_test_how
import ui.theme.LorrizaAppTheme

/**
 * Any key not matched here, including unknown ones, falls back to the target emoji and the
 * first-medal strings, so a new server key still renders a tile.
 */
internal fun quizMedalLook(key: String): QuizMedalLook = when (key) {
    "perfect" -> QuizMedalLook("💯", Res.string.quiz_medal_perfect, Res.string.quiz_medal_perfect_how)
    "streak_5" -> QuizMedalLook("🔥", Res.string.quiz_medal_streak5, Res.string.quiz_medal_streak5_how)
    "quizzes_10" -> QuizMedalLook("🏆", Res.string.quiz_medal_quizzes10, Res.string.quiz_medal_quizzes10_how)
    "test_champion" -> QuizMedalLook("🥇", Res.string.quiz_medal_test, Res.string.quiz_medal_test_how)
    else -> QuizMedalLook("🎯", Res.string.quiz_medal_first, Res.string.quiz_medal_first_how)
}

/** One medal tile — earned glows amber, locked shows "x/goal" progress. */
@Composable
internal fun QuizMedalTile(medal: QuizMedalDto, modifier: Modifier = Modifier) {
    val look = quizMedalLook(medal.key)
    // Width is fixed at 104dp, so longer text wraps instead of widening the tile; earned medals
    // get the amber container, and locked ones get surfaceVariant.
    Column(
        modifier = modifier
            .width(104.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(
                if (medal.earned) LorrizaAppTheme.colors.playAmberContainer
                else LorrizaAppTheme.colors.surfaceVariant,
            )
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Locked medals dim the emoji to 35% opacity rather than hiding it.
        Text(
            text = look.emoji,
            style = LorrizaAppTheme.textStyles.bold.large.copy(fontSize = 30.sp),
            modifier = Modifier.alpha(if (medal.earned) 1f else 0.35f),
        )
        // The name wraps to at most two lines within the fixed width.
        Text(
            text = stringResource(look.name),
            style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
            color = LorrizaAppTheme.colors.textColorDark,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
        // Earned medals show the look's how text; locked ones show progress instead.
        Text(
            text = if (medal.earned) {
                stringResource(look.how)
            } else {
                // Progress and goal are passed in that order as format arguments, so progress 3
                // with goal 10 yields the "x/goal" label as 3/10.
                stringResource(Res.string.quiz_medal_progress, medal.progress, medal.goal)
            },
            style = LorrizaAppTheme.textStyles.normal.extraSmall.copy(fontSize = 10.sp),
            color = LorrizaAppTheme.colors.textColorLight,
            textAlign = TextAlign.Center,
            maxLines = 3,
        )
    }
}
