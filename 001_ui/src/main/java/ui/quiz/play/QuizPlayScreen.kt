/*
 * Plays a quiz one question at a time from a QuizPlayUiState, sending each pick, check and move to
 * a QuizPlayInterActor. The route form builds the ViewModel from the navigation entry's arguments.
 * The stateless form chooses its body by uiState.phase: a spinner while loading or finishing, a
 * retry on error, the current question while playing, and the outcome in result or review. Within
 * a question the answer so far is uiState.currentPicked and the verdict is
 * uiState.currentFeedback; Check is offered until feedback arrives, then Next. The timer in the
 * top bar and the leave confirmation sit above every phase.
 */
package ui.quiz.play

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.savedstate.savedState
import data.network.dto.QuizPlayQuestionDto
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.next
import lorriza.composeapp.generated.resources.ok
import lorriza.composeapp.generated.resources.quiz_check
import lorriza.composeapp.generated.resources.quiz_finish
import lorriza.composeapp.generated.resources.quiz_practise_again
import lorriza.composeapp.generated.resources.quiz_ranking
import lorriza.composeapp.generated.resources.quiz_skip
import lorriza.composeapp.generated.resources.quiz_false
import lorriza.composeapp.generated.resources.quiz_review
import lorriza.composeapp.generated.resources.quiz_share
import lorriza.composeapp.generated.resources.quiz_true
import navigation.currentNavEntry
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ui.kit.KitTopBar
import ui.quiz.common.QuizLoadError
import ui.quiz.common.QuizType
import ui.theme.LorrizaAppTheme

/** The route's form: the quiz named by the route's arguments, played on the ViewModel from Koin. */
@Composable
fun QuizPlayScreen() {
    // Falls back to an empty saved state when there is no current nav entry or it carries no
    // arguments.
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<QuizPlayViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    QuizPlayScreen(uiState, viewModel.interActor)
}

/** One question at a time with its answer controls and the server's feedback, then the result. */
@Composable
fun QuizPlayScreen(uiState: QuizPlayUiState, interActor: QuizPlayInterActor) {
    Column(Modifier.fillMaxSize()) {
        // The title comes from the attempt while playing and from the outcome afterwards; the
        // subtitle formats secondsLeft as m:ss, e.g. 125 gives 2:05, and is absent while
        // secondsLeft is null.
        KitTopBar(
            title = uiState.attempt?.title ?: uiState.outcome?.title.orEmpty(),
            onBack = interActor::backPress,
            subtitle = uiState.secondsLeft?.let { "${it / 60}:${(it % 60).toString().padStart(2, '0')}" },
        )
        // The leave row shows while confirmLeave is set: Cancel sends askLeave(false), OK calls
        // leave.
        if (uiState.confirmLeave) Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) { ComposableSingletonsQuizPlayScreenKt.leaveBody() }
            TextButton(onClick = { interActor.askLeave(false) }) { Text(stringResource(Res.string.cancel)) }
            TextButton(onClick = interActor::leave) { Text(stringResource(Res.string.ok)) }
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            when (uiState.phase) {
                PlayPhase.Loading, PlayPhase.Finishing -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                PlayPhase.Error -> QuizLoadError(uiState.error, interActor::retry)
                // While playing with no current question, the body stays empty.
                PlayPhase.Playing -> uiState.current?.let { Question(uiState, it, interActor) }
                PlayPhase.Result, PlayPhase.Review -> Result(uiState, interActor)
            }
        }
    }
}

@Composable
private fun Question(uiState: QuizPlayUiState, q: QuizPlayQuestionDto, interActor: QuizPlayInterActor) {
    val picked = uiState.currentPicked
    val feedback = uiState.currentFeedback
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        // Progress is shown from 1, e.g. index 0 of 10 questions shows 1/10.
        Text("${uiState.index + 1}/${uiState.questions.size}", color = LorrizaAppTheme.colors.textColorMedium)
        Text(q.question, style = LorrizaAppTheme.textStyles.semiBold.regular)
        when (QuizType.of(q.type)) {
            // A question with null options shows no choices; the radio marks picked.choice.
            QuizType.Mcq -> q.options.orEmpty().forEachIndexed { i, option ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(picked.choice == i, { interActor.pickOption(i) }); Text(option)
                }
            }
            QuizType.Tf -> Row(verticalAlignment = Alignment.CenterVertically) {
                RadioButton(picked.tf == true, { interActor.pickTf(true) }); Text(stringResource(Res.string.quiz_true))
                RadioButton(picked.tf == false, { interActor.pickTf(false) }); Text(stringResource(Res.string.quiz_false))
            }
            QuizType.Fill -> {
                // Slots hold bank positions or null: a null slot shows ___, a filled one shows its
                // bank word, and tapping it clears the slot. A bank word is disabled while its
                // position is in any slot, e.g. slots [2, null] with bank [a, b, c] show "c ___"
                // and disable c.
                Row { picked.slots.forEachIndexed { i, s -> TextButton(onClick = { interActor.clearSlot(i) }) { Text(s?.let { q.bank?.getOrNull(it) } ?: "___") } } }
                Row { q.bank.orEmpty().forEachIndexed { i, word -> TextButton(onClick = { interActor.placeWord(i) }, enabled = i !in picked.slots) { Text(word) } } }
            }
            QuizType.Match -> Row {
                Column(Modifier.weight(1f)) {
                    // picked.pairs maps a left position to a right position, shown as "left →
                    // right", and the selected left gets a dot, e.g. pairs {0: 1} with right [x,
                    // y] show the first left as "… → y".
                    q.left.orEmpty().forEachIndexed { i, l ->
                        TextButton(onClick = { interActor.tapLeft(i) }) { Text(l + (picked.pairs[i]?.let { " → ${q.right?.getOrNull(it)}" } ?: "") + if (picked.selectedLeft == i) " ●" else "") }
                    }
                }
                Column(Modifier.weight(1f)) {
                    q.right.orEmpty().forEachIndexed { i, r -> TextButton(onClick = { interActor.tapRight(i) }) { Text(r) } }
                }
            }
        }
        // The tick or cross and the explanation each show only once their value is set.
        feedback?.correct?.let { Text(if (it) "✓" else "✗", color = if (it) LorrizaAppTheme.colors.playGreen else LorrizaAppTheme.colors.error) }
        feedback?.explanation?.let { Text(it, color = LorrizaAppTheme.colors.textColorMedium) }
        Row {
            // Before feedback, Check needs no check in flight and an answer that picked.complete
            // accepts for this question; after feedback, Next replaces Check and Skip. Finish is
            // offered in both cases.
            if (feedback == null) {
                TextButton(onClick = interActor::check, enabled = !uiState.checking && picked.complete(q)) { Text(stringResource(Res.string.quiz_check)) }
                TextButton(onClick = interActor::skip) { Text(stringResource(Res.string.quiz_skip)) }
            } else TextButton(onClick = interActor::next) { Text(stringResource(Res.string.next)) }
            TextButton(onClick = interActor::finish) { Text(stringResource(Res.string.quiz_finish)) }
        }
    }
}

@Composable
private fun Result(uiState: QuizPlayUiState, interActor: QuizPlayInterActor) {
    // Nothing is drawn until an outcome exists.
    val outcome = uiState.outcome ?: return
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        // Correct over total then percent, e.g. 7, 10 and 70 show "7/10 · 70%".
        Text("${outcome.correctCount}/${outcome.questionCount} · ${outcome.pct}%", style = LorrizaAppTheme.textStyles.semiBold.regular)
        // One star character per star, then the XP, e.g. 3 stars and 40 XP show "★★★ · +40 XP".
        Text("★".repeat(outcome.stars) + " · +${outcome.xp} XP", color = LorrizaAppTheme.colors.playGreen)
        uiState.newMedals.forEach { Text(it) }
        if (uiState.phase == PlayPhase.Review) outcome.questions.forEach { Text(it.question) }
        // The review button toggles: it sends true from the result and false from review.
        TextButton(onClick = { interActor.review(uiState.phase != PlayPhase.Review) }) { Text(stringResource(Res.string.quiz_review)) }
        // Practise again needs both a retry allowed by the outcome and at least one missed
        // question.
        if (outcome.canRetry && outcome.missedCount > 0) {
            TextButton(onClick = interActor::practiseMissed) { Text(stringResource(Res.string.quiz_practise_again)) }
        }
        if (outcome.showRanking) TextButton(onClick = interActor::openRanking) { Text(stringResource(Res.string.quiz_ranking)) }
        TextButton(onClick = interActor::share, enabled = !uiState.sharing) { Text(stringResource(Res.string.quiz_share)) }
    }
}
