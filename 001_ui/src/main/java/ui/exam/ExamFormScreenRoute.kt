/*
 * Builds the exam form screen. The route entry gets an ExamFormViewModel from Koin with the
 * navigation arguments and hands its state and interActor to the stateless form. The form redraws
 * entirely from ExamFormUiState and reports every edit through ExamFormInterActor, some of them
 * through small reference objects that wrap the interActor. Choices, Field and Parts are private
 * helpers: a tappable choice row, a labelled text field, and the marks-parts editor. Each prints
 * its error text beneath it when that text is non-empty.
 */
package ui.exam

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import lorriza.composeapp.generated.resources.batch
import lorriza.composeapp.generated.resources.date
import lorriza.composeapp.generated.resources.duration_minutes
import lorriza.composeapp.generated.resources.edit_exam
import lorriza.composeapp.generated.resources.exam_series
import lorriza.composeapp.generated.resources.exf_max_marks
import lorriza.composeapp.generated.resources.exf_new_exam
import lorriza.composeapp.generated.resources.exf_own_parts
import lorriza.composeapp.generated.resources.exf_passing_marks
import lorriza.composeapp.generated.resources.exf_topic
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.sr_add_part
import lorriza.composeapp.generated.resources.sr_manage_patterns
import lorriza.composeapp.generated.resources.sr_part_name
import lorriza.composeapp.generated.resources.sr_part_out_of
import lorriza.composeapp.generated.resources.sr_remove_part
import lorriza.composeapp.generated.resources.subjects
import lorriza.composeapp.generated.resources.time
import navigation.currentNavEntry
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ui.kit.KitTextField
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme

/**
 * The route's form of [ExamFormScreen]: a new exam (for the batch the route names, if any) or the
 * exam being edited, on the ViewModel from Koin. [examType] and [autoGrading], which the route
 * list passes, choose nothing here: this form makes one kind of exam, marked by hand.
 */
@Composable
fun ExamFormScreen(examType: String, autoGrading: Boolean) {
    // With no navigation entry or no arguments, an empty saved state is passed, so the ViewModel
    // always receives a bundle.
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<ExamFormViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    ExamFormScreen(uiState, viewModel.interActor)
}

/**
 * The exam's batch, subject, series, topic, date, time, duration and marks; with school results
 * on, a marks pattern or the exam's own parts in place of one max.
 */
@Composable
fun ExamFormScreen(state: ExamFormUiState, interActor: ExamFormInterActor) {
    Column(Modifier.fillMaxSize()) {
        // The title says edit when editId is set and new exam otherwise. Save stays disabled while
        // loading or saving, so nothing is sent before the exam has loaded or during a running
        // save.
        KitTopBar(
            title = stringResource(if (state.editId != null) Res.string.edit_exam else Res.string.exf_new_exam),
            onBack = interActor::backPress,
            actions = {
                TextButton(onClick = SaveReference(interActor), enabled = !state.isLoading && !state.isSaving) {
                    Text(stringResource(Res.string.save))
                }
            },
        )
        Column(
            Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Choices only ever passes a tapped, non-null id. The null guard keeps selectBatch to
            // an Int all the same.
            Choices(stringResource(Res.string.batch), state.batches.map { it.batchId to it.batchName }, state.batchId, state.batchError.text()) {
                if (it != null) interActor.selectBatch(it)
            }
            // The subject and series rows appear only when there is something to pick, and they
            // carry no error text.
            if (state.subjects.isNotEmpty()) {
                Choices(stringResource(Res.string.subjects), state.subjects.map { it.subjectId to it.name }, state.subjectId, "", interActor::selectSubject)
            }
            if (state.series.isNotEmpty()) {
                Choices(stringResource(Res.string.exam_series), state.series.map { it.examSeriesId to it.name }, state.seriesId, "", interActor::selectSeries)
            }
            Field(stringResource(Res.string.exf_topic), state.topic, state.topicError.text(), SetTopicReference(interActor))
            Field(stringResource(Res.string.date), state.date, "", SetDateReference(interActor))
            Field(stringResource(Res.string.time), state.time, "", SetTimeReference(interActor))
            Field(stringResource(Res.string.duration_minutes), state.duration, "", SetDurationReference(interActor))
            // The pattern and parts block appears only with school results on. When marks are
            // split, the single max-marks field is hidden, since the parts take its place.
            if (state.schoolOn) Parts(state, interActor)
            if (!state.split) Field(stringResource(Res.string.exf_max_marks), state.maxMarks, state.marksError.text(), SetMaxMarksReference(interActor))
            // Passing marks stay editable whether or not the marks are split.
            Field(stringResource(Res.string.exf_passing_marks), state.passingMarks, state.passingError.text(), SetPassingMarksReference(interActor))
        }
    }
}

/** One row of choices; the chosen one is drawn in the primary colour, a second tap keeps it. */
@Composable
private fun Choices(label: String, options: List<Pair<Int, String>>, selected: Int?, error: String, onSelect: (Int?) -> Unit) {
    // The label is drawn even when options is empty. The batch row relies on this, because unlike
    // subjects and series it is never hidden.
    Text(label, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.medium.extraSmall)
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
        // Options keep the order they are given in. The chosen one differs only by text colour:
        // primary against dark.
        options.forEach { (id, name) ->
            TextButton(onClick = { onSelect(id) }) {
                Text(name, color = if (id == selected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorDark)
            }
        }
    }
    if (error.isNotEmpty()) Text(error, color = LorrizaAppTheme.colors.error)
}

/**
 * A full-width labelled field with its error line beneath it. An empty error string draws no line.
 */
@Composable
private fun Field(label: String, value: String, error: String, onChange: (String) -> Unit) {
    KitTextField(value = value, onValueChange = onChange, modifier = Modifier.fillMaxWidth(), label = label)
    if (error.isNotEmpty()) Text(error, color = LorrizaAppTheme.colors.error)
}

/** The marks patterns to choose from, "own" parts, and the parts editor. */
@Composable
private fun Parts(state: ExamFormUiState, interActor: ExamFormInterActor) {
    // The "own" entry comes after the saved patterns. Tapping the chosen entry again passes null
    // to selectPattern, clearing it. Every choice is disabled while partsLocked.
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
        (state.patterns.map { it.id to it.name } + ("own" to stringResource(Res.string.exf_own_parts))).forEach { (id, name) ->
            TextButton(onClick = { interActor.selectPattern(if (state.patternId == id) null else id) }, enabled = !state.partsLocked) {
                Text(name, color = if (id == state.patternId) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorDark)
            }
        }
        // Managing patterns stays available even while the parts are locked.
        if (state.canManagePatterns) TextButton(onClick = interActor::openPatterns) { Text(stringResource(Res.string.sr_manage_patterns)) }
    }
    // Without a split, only the pattern row is shown; the part rows and the add button are
    // skipped.
    if (!state.split) return
    // Each part is addressed by its position. Its label number is index + 1, so index 0 is shown
    // as part 1.
    state.parts.forEachIndexed { index, part ->
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            KitTextField(part.name, { interActor.setPartName(index, it) }, Modifier.weight(2f), label = stringResource(Res.string.sr_part_name, index + 1))
            KitTextField(part.max, { interActor.setPartMax(index, it) }, Modifier.weight(1f), label = stringResource(Res.string.sr_part_out_of))
            // The name and max fields stay editable while partsLocked. Only removing and adding
            // parts are disabled.
            TextButton(onClick = { interActor.removePart(index) }, enabled = !state.partsLocked) { Text(stringResource(Res.string.sr_remove_part)) }
        }
    }
    TextButton(onClick = interActor::addPart, enabled = !state.partsLocked) { Text(stringResource(Res.string.sr_add_part)) }
    // text() already maps null to an empty string. The null check just avoids drawing an empty
    // error line.
    if (state.partsError != null) Text(state.partsError.text(), color = LorrizaAppTheme.colors.error)
}

/** The refusal's text, with its values, as this composition's resources read it; empty for none. */
@Composable
private fun FieldError?.text(): String = this?.let { stringResource(it.text, *it.args.toTypedArray()) } ?: ""
