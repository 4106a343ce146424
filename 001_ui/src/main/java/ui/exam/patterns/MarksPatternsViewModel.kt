/*
 * Holds the state of the marks-pattern screen: the pattern list, the series-to-pattern assignments
 * and the grade scale, all built from the feature config stored in preferences. Pattern and grade
 * edits stay as drafts in the UI state until the user saves them. Every saved change goes through
 * `save`, which applies a transform to the stored config, upserts it and then rebuilds the state
 * with `loadSaved`. The exam series list is collected live for as long as `viewModelScope` runs,
 * and `interActor` is the entry point the UI calls.
 */
package ui.exam.patterns

import androidx.lifecycle.viewModelScope
import data.domain.model.ExamParts
import data.domain.model.FeatureConfig
import data.domain.model.GradeBand
import data.domain.model.InstituteType
import data.domain.model.MarksPart
import data.domain.model.MarksPattern
import data.network.Status
import data.network.dto.UserSettingsDto
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sr_saved
import lorriza.composeapp.generated.resources.uxf_switch_failed
import ui.exam.ExamRules
import ui.exam.PartDraft
import utils.BaseViewModel
import utils.SharePref
import utils.adminData
import utils.getExamMarksString

/**
 * Screen model for the marks patterns list and editor, the pattern-to-series assignments
 * and the grade scale.
 */
class MarksPatternsViewModel(
    private val networkRepository: NetworkRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<MarksPatternsUiState>(MarksPatternsUiState()) {

    /**
     * `loadSaved` runs synchronously before the series collection starts, so patterns and grades
     * are filled in before any series arrive.
     */
    init {
        analyticsService.setCurrentScreen("ui2_marks_patterns")
        loadSaved()
        // Live series list for the pattern-to-series assignments.
        viewModelScope.launch {
            // Each emission replaces the whole series list, and collection lasts until
            // `viewModelScope` is cancelled.
            networkRepository.collectExamSeries().collect { series ->
                _uiState.update { it.copy(series = series) }
            }
        }
    }

    /**
     * A stored config wins over the default. Without one, the default for the admin's institute
     * type is used, and that falls back to COACHING when there is no admin data. Edits start from
     * this config, not from the UI state, so unsaved drafts never leak into another save.
     */
    private fun base(): FeatureConfig {
        val type = sharePref.currentUser.adminData?.instituteType ?: InstituteType.COACHING
        return sharePref.featureConfig ?: FeatureConfig.forType(type)
    }

    /**
     * Bands are shown highest threshold first: bands with `minPercent` 40 and 90 become drafts in
     * the order 90, 40, with the numbers formatted by `getExamMarksString`.
     */
    private fun drafts(scale: List<GradeBand>) = scale.sortedByDescending { it.minPercent }
        .map { GradeDraft(from = getExamMarksString(it.minPercent), label = it.label) }

    /** Unsaved grade edits are kept unless [grades] asks for the stored scale. */
    internal fun loadSaved(grades: Boolean = false) {
        val c = base()
        // `gradesChanged` stays true only if it was already true and the caller did not ask for
        // the stored scale. The grade error is cleared on every call.
        _uiState.update {
            it.copy(
                patterns = c.patternsList(),
                seriesPatterns = c.seriesPatterns ?: emptyMap(),
                grades = if (it.gradesChanged && !grades) it.grades else drafts(c.activeGradeScale()),
                gradesChanged = it.gradesChanged && !grades,
                gradesError = ""
            )
        }
    }

    /**
     * Upserts the edited config, then reloads from the saved settings on success or reverts
     * to the saved state on failure.
     */
    internal fun save(after: () -> Unit = {}, edit: (FeatureConfig) -> FeatureConfig) {
        // `isSaving` is set before launching, so a second tap that comes in before the result
        // returns here instead of sending a second upsert.
        if (currentState.isSaving) return
        _uiState.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            // `first` suspends until the repository emits a result whose status is not LOADING,
            // and only that result is used.
            val res = networkRepository.upsert(edit(base())).first { it.status != Status.LOADING }
            // The flag is cleared before either branch runs, so another save is allowed after a
            // failure too.
            _uiState.update { it.copy(isSaving = false) }
            if (res.status == Status.SUCCESS) {
                // The settings must be stored before `loadSaved` runs, because `base()` reads the
                // config from `sharePref`.
                sharePref.userSettings = res.data as UserSettingsDto
                loadSaved()
                // `after` runs only on success, so for example a delete closes the editor only
                // once the server has accepted it.
                after()
                Toast.show(ToastData(getString(Res.string.sr_saved), ToastType.Success))
            } else {
                // Revert: loadSaved() re-derives the state from the prefs base.
                loadSaved()
                // A non-blank server message is shown if there is one; otherwise the generic
                // failure string is used.
                Toast.show(
                    ToastData(
                        res.message?.takeIf { it.isNotBlank() } ?: getString(Res.string.uxf_switch_failed),
                        ToastType.Error
                    )
                )
            }
        }
    }

    /**
     * Does nothing when no editor is open, and every edit clears the draft's error.
     */
    private fun editDraft(f: (PatternDraft) -> PatternDraft) {
        _uiState.update { st -> st.editing?.let { st.copy(editing = f(it).copy(error = "")) } ?: st }
    }

    val interActor: MarksPatternsInterActor = object : MarksPatternsInterActor {
        override val navigator = this@MarksPatternsViewModel.navigator

        override fun newPattern() {
            // A null id marks the draft as a new pattern rather than an edit of an existing one.
            _uiState.update { it.copy(editing = PatternDraft(id = null)) }
        }

        override fun editPattern(id: String) {
            // An id that is not in the current list is ignored.
            val p = currentState.patterns.find { it.id == id } ?: return
            _uiState.update {
                it.copy(
                    editing = PatternDraft(
                        id = p.id,
                        name = p.name,
                        parts = p.parts.map { pt -> PartDraft(pt.name, getExamMarksString(pt.maxMarks)) }
                    )
                )
            }
        }

        override fun closeEditor() {
            _uiState.update { it.copy(editing = null) }
        }

        // Pattern names are cut to 40 characters and part names to 30.
        override fun setName(text: String) = editDraft { it.copy(name = text.take(40)) }

        override fun setPartName(index: Int, text: String) = editDraft { st ->
            st.copy(parts = st.parts.mapIndexed { i, p -> if (i == index) p.copy(name = text.take(30)) else p })
        }

        override fun setPartMax(index: Int, text: String) = editDraft { st ->
            st.copy(parts = st.parts.mapIndexed { i, p ->
                if (i == index) p.copy(max = ExamRules.acceptMaxMarks(text, p.max)) else p
            })
        }

        // A pattern can have at most 6 parts.
        override fun addPart() = editDraft { st ->
            if (st.parts.size >= 6) st else st.copy(parts = st.parts + PartDraft())
        }

        // At least 2 parts are always kept. An index outside the list matches nothing, so the list
        // stays the same.
        override fun removePart(index: Int) = editDraft { st ->
            if (st.parts.size <= 2) st else st.copy(parts = st.parts.filterIndexed { i, _ -> i != index })
        }

        override fun savePattern() {
            val draft = currentState.editing ?: return
            // The draft is checked first: a blank name or fewer than two valid parts only set its error.
            viewModelScope.launch { SavePatternAction(draft, this@MarksPatternsViewModel)() }
        }

        override fun deletePattern() {
            // Only a draft with an id can be deleted, so a new, unsaved pattern returns here.
            val id = currentState.editing?.id ?: return
            save({ _uiState.update { it.copy(editing = null) } }) { c ->
                // Drop the pattern and every series assignment pointing at it.
                c.copy(
                    marksPatterns = c.patternsList().filterNot { it.id == id },
                    seriesPatterns = (c.seriesPatterns ?: emptyMap()).filterValues { it != id }
                )
            }
        }

        override fun setSeriesPattern(seriesId: Int, patternId: String?) {
            // Assignments are saved right away, with no draft step. Keys are series ids as
            // strings, and a null pattern id removes the series' entry.
            save(edit = { c ->
                val m = (c.seriesPatterns ?: emptyMap()).toMutableMap()
                if (patternId == null) m.remove(seriesId.toString()) else m[seriesId.toString()] = patternId
                c.copy(seriesPatterns = m)
            })
        }

        private fun editGrades(f: (List<GradeDraft>) -> List<GradeDraft>) {
            // Marking the grades as changed keeps them through the `loadSaved` that follows any
            // pattern save.
            _uiState.update { it.copy(grades = f(it.grades), gradesChanged = true, gradesError = "") }
        }

        // When `ExamRules.accept` returns null, the previous text is kept.
        override fun setGradeFrom(index: Int, text: String) = editGrades { g ->
            g.mapIndexed { i, d -> if (i == index) d.copy(from = ExamRules.accept(text, 100.0) ?: d.from) else d }
        }

        // Grade labels are cut to 12 characters.
        override fun setGradeLabel(index: Int, text: String) = editGrades { g ->
            g.mapIndexed { i, d -> if (i == index) d.copy(label = text.take(12)) else d }
        }

        // The scale holds at most 15 bands. The thresholds are checked only by saveGrades on save.
        override fun addGrade() = editGrades { g -> if (g.size >= 15) g else g + GradeDraft("", "") }

        // There is no lower limit here, so every band can be removed. An index outside the list
        // removes nothing.
        override fun removeGrade(index: Int) = editGrades { g -> g.filterIndexed { i, _ -> i != index } }

        // Resetting only replaces the drafts with the defaults; they are marked as changed and
        // stay unsaved until the grades are saved.
        override fun resetGrades() = _uiState.update {
            it.copy(grades = drafts(ExamParts.DEFAULT_GRADES), gradesChanged = true, gradesError = "")
        }

        override fun saveGrades() {
            // The grades are read before launching, so the scale that is saved matches what was on
            // screen at tap time; an invalid scale is never sent and the drafts stay on screen.
            val g = currentState.grades
            viewModelScope.launch { this@MarksPatternsViewModel.saveGrades(g) }
        }
    }
}
