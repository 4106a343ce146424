package ui.quiz.student

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.network.dto.QuizListDto
import ui.common.DisposableEffectOnResume
import ui.common.ScreenLayout
import ui.kit.KitTints
import ui.kit.LocalListColumns as localListColumns
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

@Composable
fun StudentQuizzesScreen(uiState: StudentQuizzesUiState, interActor: StudentQuizzesInterActor) {
    // Reloads on every resume, so quiz state changes made while away from this screen show on
    // return.
    DisposableEffectOnResume(onResume = interActor::refresh)
    // Nothing is drawn until data is non-null.
    ScreenLayout { uiState.data?.let { QuizzesBody(it, interActor) } }
}

@Composable
fun QuizzesBody(d: QuizListDto, a: StudentQuizzesInterActor, modifier: Modifier = Modifier) {
    // Only these four state values are listed; a quiz with any other state appears in no section.
    val toPlay = d.quizzes.filter { it.state == "new" || it.state == "in_progress" }
    val done = d.quizzes.filter { it.state == "done" }
    val missed = d.quizzes.filter { it.state == "missed" }
    val cols = localListColumns.current
    // Spacing is only used when the list is shown in more than one column.
    val gap = if (cols > 1) 6.dp else 0.dp
    LazyColumn(
        modifier = pageWidth(modifier, 640.dp).fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // An empty group is skipped entirely, heading included.
        if (toPlay.isNotEmpty()) {
            item { Heading("جاھز للإجراء") }
            // Numbering restarts at 1 in each section.
            itemsIndexed(toPlay) { i, q ->
                StudentQuizRow(q, i + 1, "yellow") { a.open(q.id) }
                // Dividers go only between rows, never after the last, and only in multi-column
                // layouts.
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
                StudentQuizRow(q, i + 1, "green", onClick = { a.open(q.id) })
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

@Composable
private fun Heading(text: String) {
    Text(
        text, Modifier.padding(start = 4.dp, top = 6.dp),
        color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular,
    )
}

@Composable
fun StartButton(text: String, isTest: Boolean, onClick: () -> Unit) {
    // Tests use violet, anything else orange.
    val test = if (isTest) KitTints.violet else KitTints.orange
    // Clipping comes before background and clickable so both follow the pill shape; 50 means 50
    // percent corners.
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
