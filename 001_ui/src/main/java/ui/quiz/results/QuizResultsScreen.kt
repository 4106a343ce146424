/*
 * Shows a quiz's results from a QuizResultsUiState and routes every action to a
 * QuizResultsInterActor. The route form builds the ViewModel from the navigation entry's
 * arguments. The stateless form asks for a refresh on each resume, then draws the top bar, an
 * optional action menu, an optional confirm row and the result list. Close, delete and post to
 * exams go through ask and run only when the confirm row is accepted, while remind, reopen, edit
 * and duplicate are sent at once. Which menu items appear depends on canManage, canDelete and the
 * quiz's status string.
 */
package ui.quiz.results

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.savedstate.savedState
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.ok
import lorriza.composeapp.generated.resources.quiz_close
import lorriza.composeapp.generated.resources.quiz_delete
import lorriza.composeapp.generated.resources.quiz_duplicate
import lorriza.composeapp.generated.resources.quiz_edit
import lorriza.composeapp.generated.resources.quiz_not_played
import lorriza.composeapp.generated.resources.quiz_played_of
import lorriza.composeapp.generated.resources.quiz_post_to_exams
import lorriza.composeapp.generated.resources.quiz_remind
import lorriza.composeapp.generated.resources.quiz_reopen
import navigation.currentNavEntry
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ui.common.DisposableEffectOnResume
import ui.kit.KitTopBar
import ui.quiz.common.QuizLoadError
import ui.theme.LorrizaAppTheme

/** The route's form: the quiz named by the route's arguments, on the ViewModel from Koin. */
@Composable
fun QuizResultsScreen() {
    // Falls back to an empty saved state when there is no current nav entry or it carries no
    // arguments.
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<QuizResultsViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    QuizResultsScreen(uiState, viewModel.interActor)
}

/**
 * A quiz's results: who played and how they scored, who has not, each question's share of right
 * answers (tap to see the common wrong answer), and the quiz's actions in the menu.
 */
@Composable
fun QuizResultsScreen(uiState: QuizResultsUiState, interActor: QuizResultsInterActor) {
    // Calls refresh on every resume, so the results are reloaded each time the screen comes back
    // to the front.
    DisposableEffectOnResume(onResume = interActor::refresh)
    val results = uiState.results
    Column(Modifier.fillMaxSize()) {
        // The menu button exists only when the user can manage or delete, and it toggles menuOpen
        // by sending its negation.
        KitTopBar(
            title = uiState.quiz?.title.orEmpty(),
            onBack = interActor::backPress,
            onMenu = if (uiState.canManage || uiState.canDelete) ({ interActor.openMenu(!uiState.menuOpen) }) else null,
        )
        if (uiState.menuOpen) Menu(uiState, interActor)
        // The row names the pending action via confirmLabel; Cancel clears it with ask(null), and
        // OK is disabled while isWorking, so confirm cannot be tapped again mid-request.
        uiState.confirm?.let { confirm ->
            Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(confirmLabel(confirm)), Modifier.weight(1f))
                TextButton(onClick = { interActor.ask(null) }) { Text(stringResource(Res.string.cancel)) }
                TextButton(onClick = interActor::confirm, enabled = !uiState.isWorking) { Text(stringResource(Res.string.ok)) }
            }
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            when {
                // The load error takes over only while there are no results; once results exist,
                // they stay on screen whatever loadError holds.
                results == null && uiState.loadError != null -> QuizLoadError(uiState.loadError, interActor::refresh)
                results == null -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                else -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                    item {
                        // Played of target, plus the average when it is known, e.g. 12 of 20 with
                        // avgPct 65 gives the played-of text followed by " · 65%".
                        Text(
                            stringResource(Res.string.quiz_played_of, results.playedCount, results.targetCount) +
                                (results.avgPct?.let { " · $it%" } ?: ""),
                            Modifier.padding(vertical = 8.dp),
                            style = LorrizaAppTheme.textStyles.semiBold.regular,
                        )
                    }
                    // Keys are prefixed p, n and q, so a student id and a question id with the
                    // same value never clash in the one LazyColumn.
                    items(results.played, key = { "p${it.studentId}" }) { p ->
                        Row(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                            Text(p.name, Modifier.weight(1f), color = LorrizaAppTheme.colors.textColorDark)
                            // The score is green when passed and in the error colour otherwise.
                            Text("${p.score}/${p.total} · ${p.pct}%", color = if (p.passed) LorrizaAppTheme.colors.playGreen else LorrizaAppTheme.colors.error)
                        }
                    }
                    // The not-played heading appears only when at least one student has not
                    // played.
                    if (results.notPlayed.isNotEmpty()) item {
                        Text(stringResource(Res.string.quiz_not_played), Modifier.padding(vertical = 8.dp), style = LorrizaAppTheme.textStyles.semiBold.regular)
                    }
                    items(results.notPlayed, key = { "n${it.studentId}" }) { n ->
                        Text(n.name, Modifier.padding(vertical = 6.dp), color = LorrizaAppTheme.colors.textColorMedium)
                    }
                    // Tapping toggles the question's id in uiState.expanded; an expanded question
                    // shows its common wrong answer and how many gave it, and only when
                    // commonWrong is set.
                    items(results.questions, key = { "q${it.questionId}" }) { q ->
                        Column(Modifier.fillMaxWidth().clickable { interActor.toggleQuestion(q.questionId) }.padding(vertical = 8.dp)) {
                            Text(q.question + (q.correctPct?.let { " · $it%" } ?: ""), color = LorrizaAppTheme.colors.textColorDark)
                            if (q.questionId in uiState.expanded) q.commonWrong?.let {
                                Text("$it · ${q.commonWrongCount}", color = LorrizaAppTheme.colors.textColorLight)
                            }
                        }
                    }
                }
            }
        }
    }
}

/** The quiz's actions; each one that changes it for good asks first. */
@Composable
private fun Menu(uiState: QuizResultsUiState, interActor: QuizResultsInterActor) {
    // The menu draws nothing while quiz is null.
    val quiz = uiState.quiz ?: return
    Column(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        if (uiState.canManage) {
            // Remind and close are only for live quizzes, and remind is disabled once reminded is
            // set; reopen is only for closed ones.
            if (quiz.status == "live") {
                TextButton(onClick = interActor::remind, enabled = !uiState.reminded) { Text(stringResource(Res.string.quiz_remind)) }
                TextButton(onClick = { interActor.ask(QuizConfirm.Close) }) { Text(stringResource(Res.string.quiz_close)) }
            }
            if (quiz.status == "closed") TextButton(onClick = interActor::reopen) { Text(stringResource(Res.string.quiz_reopen)) }
            // Post to exams is offered until examPostedAt is set.
            if (quiz.examPostedAt == null) {
                TextButton(onClick = { interActor.ask(QuizConfirm.PostToExams) }) { Text(stringResource(Res.string.quiz_post_to_exams)) }
            }
            TextButton(onClick = interActor::edit) { Text(stringResource(Res.string.quiz_edit)) }
            TextButton(onClick = interActor::duplicate) { Text(stringResource(Res.string.quiz_duplicate)) }
        }
        // Delete is checked apart from canManage, so it can show for a user who cannot manage, and
        // can be missing for one who can.
        if (uiState.canDelete) TextButton(onClick = { interActor.ask(QuizConfirm.Delete) }) { Text(stringResource(Res.string.quiz_delete)) }
    }
}

/**
 * Maps each QuizConfirm to the label shown in the confirm row; as a when expression it must cover
 * every case.
 */
private fun confirmLabel(confirm: QuizConfirm) = when (confirm) {
    QuizConfirm.Close -> Res.string.quiz_close
    QuizConfirm.Delete -> Res.string.quiz_delete
    QuizConfirm.PostToExams -> Res.string.quiz_post_to_exams
}
