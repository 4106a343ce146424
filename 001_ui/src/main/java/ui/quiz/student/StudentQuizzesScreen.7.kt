/*
 * Renders parts of the student quiz list: a padded, clickable invite card for one quiz and a
 * medals section. The medals section is a heading over a horizontal row of medals. Tapping a card
 * hands that quiz to the interactor's open.
 */
package ui.quiz.student

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import data.network.dto.QuizCardDto
import data.network.dto.QuizListDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_medals
import ui.quiz.common.quizClosesLabel
import ui.quiz.common.quizMetaLine
import ui.quiz.common.QuizInviteCard

// List key for quiz cards, prefixed so it cannot clash with keys of other sections.
private fun quizCardKey(it: QuizCardDto): Any = "d" + it.quizId

/**
 * The subtitle joins the subject's meta line and the closing label with a middle dot. The card is
 * marked new only when state is exactly "new".
 */
@Composable
private fun quizCardItem(gap: Dp, a: StudentQuizzesInterActor, c: QuizCardDto) {
    // The gap pads both the left and right sides of the card.
    Box(Modifier.padding(horizontal = gap)) {
        // The trailing lambda fills the card's invite content through quizCardInvite.
        QuizInviteCard(
            title = c.title, subtitle = "${c.subject.quizMetaLine(c.questionCount)} · ${c.closesAt.quizClosesLabel()}",
            isTest = c.isTest, isNew = c.state == "new", modifier = Modifier.clickable { a.open(c) }
        ) { quizCardInvite(c, a) }
    }
}

@Composable
private fun LazyItemScope.medalsSection(d: QuizListDto) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Heading(stringResource(Res.string.quiz_medals))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each medal's key keeps its identity stable when the list changes, and Compose
            // rejects duplicate keys within one row.
            items(d.stats.medals, key = { it.key }) { medal ->
                medalItem(medal)
            }
        }
    }
}
