/*
 * Turns exam form events into immutable updates of the UI state flow held by ExamFormViewModel,
 * and hands subject loading, navigation and saving to the view model, its navigator and
 * ExamFormSave. Each handler replaces the current state through the atomic update helper.
 * Part-editing handlers return early while parts are locked, then set the view model's
 * partsTouched flag, which stops later series choices from auto-picking a pattern. Any manual edit
 * of a part switches patternId to "own", so the drafts are kept as typed.
 */
package ui.exam

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import utils.getExamMarksString

internal class ExamFormViewModelInterActor(private val viewModel: ExamFormViewModel) :
    ExamFormInterActor {

    override val navigator: Navigator = viewModel.navigator

    // Atomically replaces the UI state with the result of the given change.
    private inline fun MutableStateFlow<ExamFormUiState>._update(transform: ExamFormUiState.() -> ExamFormUiState) {
        update { it.transform() }
    }

    override fun selectBatch(batchId: Int) {
        // Batch/class can never change while editing an existing exam.
        if (viewModel.currentState.editId != null) return
        // Subjects and the chosen subject are cleared before loadSubjects, so a subject from the
        // previous batch is not left selected against the new batch.
        viewModel._uiState._update { copy(batchId = batchId, subjects = emptyList(), subjectId = null, batchError = null) }
        viewModel.loadSubjects(batchId)
    }

    override fun selectSubject(subjectId: Int?) {
        viewModel._uiState._update {
            // The topic follows the subject name unless the user typed their own. For example, a
            // topic "Algebra" auto-filled from subject Algebra becomes "Physics" when Physics is
            // picked, while "Unit test 2" stays; an unknown new subject gives an empty topic.
            val oldName = subjects.firstOrNull { it.subjectId == this.subjectId }?.name
            val newName = subjects.firstOrNull { it.subjectId == subjectId }?.name
            val keepTopic = topic.isNotBlank() && topic != oldName
            copy(
                subjectId = subjectId,
                topic = if (keepTopic) topic else (newName ?: ""),
            )
        }
    }

    override fun selectSeries(seriesId: Int?) {
        viewModel._uiState._update {
            // The series id is looked up as a string key, and a linked id with no matching loaded
            // pattern is dropped.
            val linked = seriesId?.let { seriesPatterns[seriesId.toString()] }
                ?.takeIf { id -> patterns.any { it.id == id } }
            // School mode: choosing a series auto-picks its linked
            // pattern (Add flow only — never on edit, never after touching).
            if (schoolOn && editId == null && !viewModel.partsTouched && linked != null) {
                withPattern(copy(seriesId = seriesId), linked)
            } else copy(seriesId = seriesId)
        }
    }

    override fun selectPattern(id: String?) {
        if (viewModel.currentState.partsLocked) return
        // The flag is set before the update, so a later selectSeries sees the user's choice and
        // leaves the parts alone.
        viewModel.partsTouched = true
        viewModel._uiState._update { withPattern(this, id) }
    }

    override fun setPartName(index: Int, text: String) {
        if (viewModel.currentState.partsLocked) return
        viewModel.partsTouched = true
        viewModel._uiState._update {
            val items = parts.mapIndexed { i, p ->
                if (i == index) p.copy(name = text.take(30)) else p
            }
            copy(parts = items, patternId = "own", partsError = null)
        }
    }

    override fun setPartMax(index: Int, text: String) {
        if (viewModel.currentState.partsLocked) return
        viewModel.partsTouched = true
        viewModel._uiState._update {
            val items = parts.mapIndexed { i, p ->
                if (i == index) p.copy(max = ExamRules.acceptMaxMarks(text, p.max)) else p
            }
            copy(parts = items, patternId = "own", marksError = null, partsError = null)
        }
    }

    override fun addPart() {
        // At most 6 parts; further calls are ignored.
        if (viewModel.currentState.partsLocked || viewModel.currentState.parts.size >= 6) return
        viewModel.partsTouched = true
        viewModel._uiState._update {
            copy(patternId = "own", parts = parts + PartDraft(), partsError = null)
        }
    }

    override fun removePart(index: Int) {
        if (viewModel.currentState.partsLocked) return
        viewModel.partsTouched = true
        viewModel._uiState._update {
            // Later parts shift down one index; an out-of-range index removes nothing.
            val items = parts.filterIndexed { i, _ -> i != index }
            copy(parts = items, patternId = "own", partsError = null)
        }
    }

    override fun openPatterns() {
        navigator.navigate(NavigationCommand.To(AppScreens.MarksPatternsScreen.route))
    }

    override fun setTopic(text: String) {
        viewModel._uiState._update { copy(topic = text.take(156), topicError = null) }
    }

    override fun setDate(text: String) {
        viewModel._uiState._update { copy(date = text) }
    }

    override fun setTime(text: String) {
        viewModel._uiState._update { copy(time = text) }
    }

    override fun setDuration(text: String) {
        // Keeps at most four digits and drops everything else, e.g. "1h30" becomes "130".
        viewModel._uiState._update { copy(duration = text.filter { it.isDigit() }.take(4)) }
    }

    override fun setMaxMarks(text: String) {
        viewModel._uiState._update { copy(maxMarks = ExamRules.acceptMaxMarks(text, maxMarks), marksError = null, passingError = null) }
    }

    override fun setPassingMarks(text: String) {
        // Passing marks use the same input rule as max marks.
        viewModel._uiState._update { copy(passingMarks = ExamRules.acceptMaxMarks(text, passingMarks), passingError = null) }
    }

    override fun save() {
        // Save works on this snapshot; the call returns at once while the state reports a save in
        // progress.
        val s = viewModel.currentState
        if (s.isSaving) return
        // Launched in viewModelScope, so the save is cancelled if the view model is cleared.
        viewModel.viewModelScope.launch { ExamFormSave(s, viewModel, this@ExamFormViewModelInterActor).save() }
    }

}

/**
 * The state with pattern [id] chosen: a saved pattern's parts become the drafts, "own" keeps the
 * parts typed so far, and null turns splitting off.
 */
private fun withPattern(state: ExamFormUiState, id: String?): ExamFormUiState {
    val pattern = state.patterns.firstOrNull { it.id == id }
    // A saved pattern's parts become drafts with marks formatted as strings; "own" keeps the
    // current drafts; null or an unknown id leaves no parts.
    val parts = pattern?.parts?.map { PartDraft(it.name, getExamMarksString(it.maxMarks)) }
        ?: if (id == "own") state.parts else emptyList()
    return state.copy(patternId = id, parts = parts, partsError = null, marksError = null)
}
