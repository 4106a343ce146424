/*
 * Renders the quiz section of a course lesson from the quiz field of CourseLessonUiState and sends
 * button taps to CourseLessonInterActor. While quiz is null it shows only a fixed-height tinted
 * placeholder. Once quiz is present it draws a summary card, a primary button whose label follows
 * the attempt state, and optionally a secondary button. Strings come from generated Compose
 * resources, and colors and text styles come from LorrizaAppTheme. The composable keeps no state
 * of its own, so its output depends only on the uiState passed in.
 */
package ui.courses.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cq_best
import lorriza.composeapp.generated.resources.cq_quiz_card
import lorriza.composeapp.generated.resources.cq_quiz_card_hint
import lorriza.composeapp.generated.resources.cq_resume
import lorriza.composeapp.generated.resources.cq_see_answers
import lorriza.composeapp.generated.resources.cq_start
import lorriza.composeapp.generated.resources.cq_try_again
import ui.kit.KitIconSquare
import ui.kit.KitPill
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.KitTints
import ui.quiz.common.QuizType
import ui.quiz.common.quizTypeLabel
import ui.quiz.common.quizTypeLook
import ui.theme.LorrizaAppTheme

/** The lesson's quiz card: the entry point into the quiz player, plus the best score + "see answers". */
@Composable
fun QuizContent(
    uiState: CourseLessonUiState,
    interActor: CourseLessonInterActor,
) {
    // Read once into a local so the null check below smart-casts it for every later use.
    val quiz = uiState.quiz
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // A null quiz yields a 150dp rounded placeholder; return@Column leaves only the outer
        // Column's lambda, so neither the card nor the buttons are drawn.
        if (quiz == null) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(LorrizaAppTheme.colors.overlayDark10),
            )
            return@Column
        }
        // The quiz card: a violet icon square + title + the question-type pills + a best pill.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(LorrizaAppTheme.colors.playVioletContainer)
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                KitIconSquare(Icons.Filled.Quiz, KitTints.violet, 48.dp)
                // weight(1f) lets the title column take whatever width the 48dp icon square
                // leaves.
                Column(
                    Modifier.weight(1f).padding(start = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The title string gets two format arguments in this order, question count
                    // then pass percentage, which must match the placeholders in cq_quiz_card.
                    Text(
                        stringResource(
                            Res.string.cq_quiz_card,
                            quiz.questionCount,
                            quiz.passPct
                        ),
                        color = LorrizaAppTheme.colors.textColorDark,
                        style = LorrizaAppTheme.textStyles.semiBold.regular,
                    )
                    Text(
                        stringResource(Res.string.cq_quiz_card_hint),
                        color = LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each raw type value is mapped through QuizType.of, and one pill is drawn per
                // entry, so duplicate or empty types lists give duplicate pills or no pills. The
                // look pair's second element goes in the tint slot and its first in the icon slot,
                // matching the best pill's argument order below.
                quiz.types.forEach { t ->
                    val qt = QuizType.of(t)
                    KitPill(quizTypeLabel(qt), quizTypeLook(qt).second, quizTypeLook(qt).first)
                }
            }
            // The best pill appears only once a best percentage exists. If the quiz was ever
            // passed it is green with a check icon; otherwise it is amber with no icon.
            quiz.bestPct?.let { best ->
                val bestLabel = stringResource(Res.string.cq_best, best)
                val tint = if (quiz.everPassed) KitTints.green else KitTints.amber
                val icon = if (quiz.everPassed) Icons.Filled.CheckCircle else null
                KitPill(bestLabel, tint, icon)
            }
        }
        // The branch order matters: an in-progress quiz reads as resume even with attempts, so
        // inProgress=true with attempts=2 shows cq_resume rather than cq_try_again.
        val buttonLabel = stringResource(
            when {
                quiz.inProgress -> Res.string.cq_resume
                quiz.attempts > 0 -> Res.string.cq_try_again
                else -> Res.string.cq_start
            }
        )
        KitPrimaryButton(
            buttonLabel,
            onClick = interActor::startQuiz,
            enabled = quiz.questionCount > 0
        )
        // Answers can only be reviewed after at least one attempt, so attempts=0 hides this button
        // entirely.
        if (quiz.attempts > 0) {
            val seeLabel = stringResource(Res.string.cq_see_answers)
            KitSecondaryButton(seeLabel, onClick = interActor::seeQuizAnswers)
        }
    }
}
