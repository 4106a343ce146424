/*
 * Renders the quiz leaderboard screen inside the shared screen layout and builds the card that
 * summarizes the current student's standing. QuizBoardScreen passes its state and interactor
 * straight to QuizBoardContent, while BoardMe picks one of three localized messages from a
 * nullable QuizBoardMeDto.
 */
package ui.quiz.student

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.network.dto.QuizBoardMeDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_board_gap
import lorriza.composeapp.generated.resources.quiz_board_me
import lorriza.composeapp.generated.resources.quiz_board_not_yet
import ui.common.ScreenLayout
import ui.theme.LorrizaAppTheme

@Composable
fun QuizBoardScreen(uiState: QuizBoardUiState, interActor: QuizBoardInterActor) {
    ScreenLayout {
        QuizBoardContent(uiState, interActor)
    }
}

/** Shows the student's rank and XP, plus the gap to the next student when there is one. */
@Composable
internal fun BoardMe(me: QuizBoardMeDto?) {
    // The null branch comes first so that the later branches can read me's fields as non-null.
    val text = when {
        me == null -> stringResource(Res.string.quiz_board_not_yet)
        // Both conditions must hold for the gap text to be appended after a space: gapToNext = 5
        // with a nextName adds it, while gapToNext = 0 or a null nextName falls through to rank
        // and XP alone.
        me.gapToNext > 0 && me.nextName != null ->
            stringResource(Res.string.quiz_board_me, me.rank, me.xp) + " " +
                stringResource(Res.string.quiz_board_gap, me.gapToNext, me.nextName)
        else -> stringResource(Res.string.quiz_board_me, me.rank, me.xp)
    }
    // Clip and border share the 14.dp radius so the fill and the outline follow the same corners,
    // and padding is applied last so the text sits inside the border.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .border(2.dp, LorrizaAppTheme.colors.primary, RoundedCornerShape(14.dp))
            .padding(14.dp),
        text = text,
        color = LorrizaAppTheme.colors.textColorDark,
        style = LorrizaAppTheme.textStyles.medium.small,
        textAlign = TextAlign.Center,
    )
}
