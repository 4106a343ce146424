/*
 * Shows a student's quizzes in three sections and offers a tinted start button. The screen passes
 * `interActor::refresh` to the resume effect, then draws its content inside `ScreenLayout`.
 * `QuizzesBody` sorts the quizzes into sections by their state string. Each section gets a heading
 * and numbered rows drawn by `StudentQuizRow`, which maps a colour name to a tint. `StartButton`
 * is a separate pill button whose colour depends on whether it is a test.
 */
package ui.quiz.student

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.network.dto.QuizCardDto
import data.network.dto.QuizListDto
import ui.common.DisposableEffectOnResume
import ui.common.ScreenLayout
import ui.kit.KitTints
import ui.kit.LocalListColumns as localListColumns
import ui.kit.pageWidth
import ui.quiz.common.quizMetaLine
import ui.theme.LorrizaAppTheme

@Composable
fun StudentQuizzesScreen(uiState: StudentQuizzesUiState, interActor: StudentQuizzesInterActor) {
    // The resume callback is `refresh` on the interActor, and `uiState` is drawn exactly as passed
    // in.
    DisposableEffectOnResume(onResume = interActor::refresh)
    ScreenLayout { StudentQuizzesScreenContent(interActor, uiState) }
}

@Composable
fun QuizzesBody(d: QuizListDto, a: StudentQuizzesInterActor, modifier: Modifier = Modifier) {
    // Quizzes are split by exact state string, and "new" and "in_progress" share the first
    // section. A quiz with any other state shows in no section. Within each section, order follows
    // `d.quizzes`.
    val toPlay = d.quizzes.filter { it.state == "new" || it.state == "in_progress" }
    val done = d.quizzes.filter { it.state == "done" }
    val missed = d.quizzes.filter { it.state == "missed" }
    // The column count comes from the composition local and only decides whether dividers are
    // drawn.
    val cols = localListColumns.current
    // Spacing is only used when the list is shown in more than one column.
    val gap = if (cols > 1) 6.dp else 0.dp
    LazyColumn(
        modifier = modifier.pageWidth(640.dp).fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (toPlay.isNotEmpty()) {
            item { Heading("جاھز للإجراء") }
            // Numbers restart in each section because `i` indexes that section's sublist. For
            // example, with three to-play quizzes, the first done quiz is still numbered 1.
            itemsIndexed(toPlay) { i, q ->
                StudentQuizRow(q, i + 1, "yellow") { a.open(q) }
                // A divider goes only between rows, never after the last one, and only when `cols
                // > 1`. With one column, `gap` is 0 dp, so no dividers appear.
                if (gap > 0.dp && i < toPlay.lastIndex) {
                    Divider(
                        Modifier.padding(horizontal = gap),
                        thickness = 0.5.dp,
                    )
                }
            }
        }
        if (done.isNotEmpty()) {
            item { Heading("مكتمل") }
            itemsIndexed(done) { i, q ->
                StudentQuizRow(q, i + 1, "green", onClick = { a.open(q) })
                if (gap > 0.dp && i < done.lastIndex) {
                    Divider(
                        Modifier.padding(horizontal = gap),
                        thickness = 0.5.dp,
                    )
                }
            }
        }
        if (missed.isNotEmpty()) {
            item { Heading("فارت السؤولية على") }
            itemsIndexed(missed) { i, q ->
                StudentQuizRow(q, i + 1, "gray", showOpen = false)
                if (gap > 0.dp && i < missed.lastIndex) {
                    Divider(
                        Modifier.padding(horizontal = gap),
                        thickness = 0.5.dp,
                    )
                }
            }
        }
    }
}

/**
 * One quiz in a section: its number, title and subject line, tinted by [color] ("yellow" to play,
 * "green" done, anything else greyed); a tap opens it unless [showOpen] is off.
 */
@Composable
private fun StudentQuizRow(q: QuizCardDto, number: Int, color: String, showOpen: Boolean = true, onClick: () -> Unit = {}) {
    // A null tint means the row falls back to the theme's card background and light text colour.
    val tint = when (color) {
        "yellow" -> KitTints.amber
        "green" -> KitTints.green
        else -> null
    }
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
            .background(tint?.soft ?: LorrizaAppTheme.colors.cardBackgroundColor)
            .clickable(enabled = showOpen, onClick = onClick).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("$number", color = tint?.solid ?: LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.semiBold.small)
        Spacer(Modifier.width(12.dp))
        // Weight 1f gives the title column all the width left after the number and the 12 dp
        // spacer.
        Column(Modifier.weight(1f)) {
            Text(q.title, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.small)
            Text(quizMetaLine(q.subject, q.questionCount), color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
        }
    }
}

@Composable
private fun Heading(text: String) {
    Text(
        text, Modifier.padding(start = 4.dp, top = 6.dp),
        color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular,
    )
}

@Composable
fun StartButton(text: String, isTest: Boolean, onClick: () -> Unit) {
    // Tests use violet and everything else uses orange. The tint's `solid` shade fills the button
    // behind `onStatus` text.
    val test = if (isTest) KitTints.violet else KitTints.orange
    Text(
        text,
        Modifier
            .clip(RoundedCornerShape(50))
            .background(test.solid)
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 11.dp),
        color = LorrizaAppTheme.colors.onStatus, style = LorrizaAppTheme.textStyles.semiBold.small,
    )
}
