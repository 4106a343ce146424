/*
 * Draws the quiz editor from a QuizEditorUiState and sends every tap and edit to a
 * QuizEditorInterActor. The screen keeps no state of its own, so each change only appears once the
 * ViewModel emits a new uiState. The route form builds the ViewModel from the navigation entry's
 * arguments. The stateless form then shows loading, a load error, or one of three steps chosen by
 * uiState.step: setup, then questions (the list, the question form and the paste import), then
 * publish. Whether editing is allowed comes from uiState.locked and uiState.isWorking, not from
 * anything decided here.
 */
package ui.quiz.editor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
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
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.done
import lorriza.composeapp.generated.resources.next
import lorriza.composeapp.generated.resources.ok
import lorriza.composeapp.generated.resources.quiz_add_pasted
import lorriza.composeapp.generated.resources.quiz_all_students
import lorriza.composeapp.generated.resources.quiz_duplicate
import lorriza.composeapp.generated.resources.quiz_mode_practice
import lorriza.composeapp.generated.resources.quiz_mode_test
import lorriza.composeapp.generated.resources.quiz_paste_questions
import lorriza.composeapp.generated.resources.quiz_publish
import lorriza.composeapp.generated.resources.quiz_read_paste
import lorriza.composeapp.generated.resources.quiz_save_question
import lorriza.composeapp.generated.resources.quiz_students_will_get
import lorriza.composeapp.generated.resources.quiz_title
import lorriza.composeapp.generated.resources.quiz_type_fill
import lorriza.composeapp.generated.resources.quiz_type_match
import lorriza.composeapp.generated.resources.quiz_type_mcq
import lorriza.composeapp.generated.resources.quiz_type_tf
import lorriza.composeapp.generated.resources.quiz_false
import lorriza.composeapp.generated.resources.quiz_true
import navigation.currentNavEntry
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ui.kit.KitCheckRow
import ui.kit.KitTopBar
import ui.quiz.common.QuizLoadError
import ui.quiz.common.QuizType
import ui.theme.LorrizaAppTheme

/** The route's form: the quiz or course lesson named by the route's arguments, on the ViewModel from Koin. */
@Composable
fun QuizEditorScreen() {
    // Falls back to an empty saved state when there is no current nav entry or it carries no
    // arguments, so the Koin factory always gets a bundle.
    val args = currentNavEntry()?.arguments ?: savedState()
    // parametersOf hands the arguments to Koin's QuizEditorViewModel definition; the ViewModel is
    // kept in the current ViewModelStoreOwner, so recomposition reuses it instead of rebuilding
    // it.
    val viewModel = koinViewModel<QuizEditorViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    QuizEditorScreen(uiState, viewModel.interActor)
}

/**
 * The quiz editor in its three steps: set up (title, mode, who gets it), questions (the list, the
 * question form, the paste import) and publish.
 */
@Composable
fun QuizEditorScreen(uiState: QuizEditorUiState, interActor: QuizEditorInterActor) {
    Column(Modifier.fillMaxSize()) {
        // A blank title falls back to the generic quiz title string, so the bar is never empty
        // before the user types one.
        KitTopBar(title = uiState.setup.title.ifBlank { stringResource(Res.string.quiz_title) }, onBack = interActor::backPress)
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // Loading is checked before the load error, and the step content shows only when
            // neither applies.
            when {
                uiState.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                uiState.loadError != null -> QuizLoadError(uiState.loadError, interActor::retryLoad)
                else -> Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
                    // step is a number: 1 and 2 pick setup and questions, and every other value, 3
                    // included, falls through to publish.
                    when (uiState.step) {
                        1 -> SetupStep(uiState, interActor)
                        2 -> QuestionsStep(uiState, interActor)
                        else -> PublishStep(uiState, interActor)
                    }
                }
            }
        }
    }
}

@Composable
private fun SetupStep(uiState: QuizEditorUiState, interActor: QuizEditorInterActor) {
    val setup = uiState.setup
    // The field shows setup.title from state, so typed text only appears once setTitle has stored
    // it.
    OutlinedTextField(setup.title, interActor::setTitle, Modifier.fillMaxWidth(), label = { Text(stringResource(Res.string.quiz_title)) })
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Both radio buttons read one boolean: practice is selected whenever isTest is false, and
        // each button sends its mode as a string.
        RadioButton(!setup.isTest, { interActor.setMode("practice") })
        Text(stringResource(Res.string.quiz_mode_practice))
        RadioButton(setup.isTest, { interActor.setMode("test") })
        Text(stringResource(Res.string.quiz_mode_test))
    }
    // Sends the negation of the shown value, so the ViewModel gets the new value rather than a
    // request to flip.
    KitCheckRow(stringResource(Res.string.quiz_all_students), setup.allStudents) { interActor.setAllStudents(!setup.allStudents) }
    // A batch is ticked when its id is in setup.batchIds; toggleBatch gets only the id, leaving
    // add or remove to the ViewModel.
    uiState.batches.forEach { batch ->
        KitCheckRow(batch.batchName, batch.batchId in setup.batchIds) { interActor.toggleBatch(batch.batchId) }
    }
    // Nothing shows while targetCount is null; once it is set, the count is formatted into the
    // quiz_students_will_get string.
    uiState.targetCount?.let { Text(stringResource(Res.string.quiz_students_will_get, it), color = LorrizaAppTheme.colors.playGreen) }
    // An empty error string means no error; any other value shows in the error colour.
    if (setup.error.isNotEmpty()) Text(setup.error, color = LorrizaAppTheme.colors.error)
    TextButton(onClick = interActor::nextFromSetup, enabled = !uiState.isWorking) { Text(stringResource(Res.string.next)) }
}

@Composable
private fun QuestionsStep(uiState: QuizEditorUiState, interActor: QuizEditorInterActor) {
    // Rows are numbered from 1 by list position, so deleting the second of five renumbers the last
    // three; tapping a row hands the whole question to editQuestion.
    uiState.questions.forEachIndexed { i, q ->
        Row(Modifier.fillMaxWidth().clickable { interActor.editQuestion(q) }.padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("${i + 1}. ${q.question}", Modifier.weight(1f), color = LorrizaAppTheme.colors.textColorDark)
            // Delete only records a target through askDelete; nothing is removed until the confirm
            // row below is accepted.
            if (!uiState.locked) TextButton(onClick = { interActor.askDelete(q) }) { Text(stringResource(Res.string.delete)) }
        }
    }
    // The confirm row shows while deleteTarget is set: Cancel clears it with askDelete(null), and
    // OK calls deleteQuestion with no argument, so the ViewModel removes whichever target it
    // holds.
    uiState.deleteTarget?.let {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(it.question, Modifier.weight(1f))
            TextButton(onClick = { interActor.askDelete(null) }) { Text(stringResource(Res.string.cancel)) }
            TextButton(onClick = interActor::deleteQuestion) { Text(stringResource(Res.string.ok)) }
        }
    }
    // A locked quiz hides the form as well as the delete buttons, leaving the list read-only.
    if (!uiState.locked) QuestionForm(uiState.form, uiState.isWorking, interActor)
    // One button both opens and closes the paste panel by sending the negation of pasteOpen.
    TextButton(onClick = { interActor.openPaste(!uiState.pasteOpen) }) { Text(stringResource(Res.string.quiz_paste_questions)) }
    if (uiState.pasteOpen) {
        OutlinedTextField(uiState.pasteText, interActor::setPasteText, Modifier.fillMaxWidth(), minLines = 4)
        TextButton(onClick = interActor::readPaste) { Text(stringResource(Res.string.quiz_read_paste)) }
        // Each parsed row shows its question, plus " · " and the problem when the parser set one;
        // the check mark is row.include, and tapping sends the row's index.
        uiState.pasteRows?.forEachIndexed { i, row ->
            KitCheckRow(row.parsed.question + (row.parsed.problem?.let { " · $it" } ?: ""), row.include) { interActor.togglePasteRow(i) }
        }
        // pasteRows stays null until readPaste has run, so the add button appears only after a
        // read, even when the read gives zero rows.
        if (uiState.pasteRows != null) {
            TextButton(onClick = interActor::addPasted, enabled = !uiState.isWorking) { Text(stringResource(Res.string.quiz_add_pasted)) }
        }
    }
    // Course lessons get neither next nor duplicate, so from here they never reach the publish
    // step.
    if (!uiState.isCourse) Row {
        // Next is disabled while the list is empty, so this button never opens publish with zero
        // questions.
        TextButton(onClick = { interActor.goToStep(3) }, enabled = uiState.questions.isNotEmpty()) { Text(stringResource(Res.string.next)) }
        TextButton(onClick = interActor::duplicate, enabled = !uiState.isWorking) { Text(stringResource(Res.string.quiz_duplicate)) }
    }
}

/** The add/edit form of one question, with the fields of its type. */
@Composable
private fun QuestionForm(form: QuizQuestionForm, working: Boolean, interActor: QuizEditorInterActor) {
    Row {
        // One button per QuizType entry, in enum order; the current type's button is disabled, so
        // only real changes are sent.
        QuizType.entries.forEach { type ->
            TextButton(onClick = { interActor.setType(type) }, enabled = form.type != type) { Text(stringResource(typeLabel(type))) }
        }
    }
    // Fill questions are typed as a sentence rather than a question, and the sentence's words are
    // shown below it as tokens.
    if (form.type == QuizType.Fill) {
        OutlinedTextField(form.sentence, interActor::setSentence, Modifier.fillMaxWidth())
        // blankWords holds word positions, not words, so a repeated word can be a blank at one
        // place and plain at another; a blank shows in brackets, e.g. position 2 of "the sun is
        // hot" shows as [is].
        Row {
            // Tapping a word makes it a blank, or a blank a word again.
            form.words.forEachIndexed { i, word ->
                TextButton(onClick = { interActor.toggleBlank(i) }) { Text(if (i in form.blankWords) "[$word]" else word) }
            }
        }
    } else OutlinedTextField(form.question, interActor::setQuestion, Modifier.fillMaxWidth())
    // Fill needs no extra fields here because its answer is the blanks chosen above.
    when (form.type) {
        // The radio marks correctIndex, and each option field edits only its own position through
        // setOption(i, text).
        QuizType.Mcq -> form.options.forEachIndexed { i, option ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                RadioButton(form.correctIndex == i, { interActor.setCorrect(i) })
                OutlinedTextField(option, { interActor.setOption(i, it) }, Modifier.weight(1f))
            }
        }
        // tf is a nullable Boolean, so while it is null neither button is selected.
        QuizType.Tf -> Row(verticalAlignment = Alignment.CenterVertically) {
            RadioButton(form.tf == true, { interActor.setTf(true) }); Text(stringResource(Res.string.quiz_true))
            RadioButton(form.tf == false, { interActor.setTf(false) }); Text(stringResource(Res.string.quiz_false))
        }
        // Each field edits one side of its pair, passing null for the side not being edited.
        QuizType.Match -> form.pairs.forEachIndexed { i, pair ->
            Row {
                OutlinedTextField(pair.left, { interActor.setPair(i, it, null) }, Modifier.weight(1f))
                OutlinedTextField(pair.right, { interActor.setPair(i, null, it) }, Modifier.weight(1f))
            }
        }
        QuizType.Fill -> Unit
    }
    // form.error follows the same rule as setup.error: empty means nothing to show.
    if (form.error.isNotEmpty()) Text(form.error, color = LorrizaAppTheme.colors.error)
    TextButton(onClick = interActor::saveQuestion, enabled = !working) { Text(stringResource(Res.string.quiz_save_question)) }
}

@Composable
private fun PublishStep(uiState: QuizEditorUiState, interActor: QuizEditorInterActor) {
    Text(uiState.setup.title, style = LorrizaAppTheme.textStyles.semiBold.regular)
    // Shows the question count, a dot and the quiz's status string, which is empty while quiz is
    // null.
    Text("${uiState.questions.size} · ${uiState.quiz?.status.orEmpty()}", color = LorrizaAppTheme.colors.textColorMedium)
    // Once a publish has just succeeded or the status is "live", only Done is offered, so publish
    // cannot be sent again from this step.
    if (uiState.justPublished || uiState.quiz?.status == "live") {
        TextButton(onClick = interActor::done) { Text(stringResource(Res.string.done)) }
    } else {
        TextButton(onClick = interActor::publish, enabled = !uiState.isWorking) { Text(stringResource(Res.string.quiz_publish)) }
    }
}

/**
 * Maps each QuizType to its label; as a when expression over the type it must cover every entry,
 * so a new type needs a label before this compiles.
 */
private fun typeLabel(type: QuizType) = when (type) {
    QuizType.Mcq -> Res.string.quiz_type_mcq
    QuizType.Tf -> Res.string.quiz_type_tf
    QuizType.Fill -> Res.string.quiz_type_fill
    QuizType.Match -> Res.string.quiz_type_match
}
