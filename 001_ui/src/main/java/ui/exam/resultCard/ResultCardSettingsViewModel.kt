/*
 * Holds the editable result card settings for one screen and turns UI actions into state updates
 * through the interActor object. Most edits pass through change, which ignores them unless canEdit
 * is set, marks the state changed, sets the preview to Making and restarts a delayed preview.
 * Because schedulePreview cancels the previous job, only the newest preview request runs. On
 * creation the settings load from the stored feature config or fresh defaults, and two coroutines
 * collect exam series and student custom field definitions. save sets isSaving and launches
 * saveSettings.
 */
package ui.exam.resultCard

import androidx.lifecycle.viewModelScope
import data.domain.model.CustomFieldEntityType
import data.domain.model.ExamParts
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.domain.model.ResultCardSettings
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import repository.DocumentRepository
import repository.NetworkRepository
import ui.exam.ExamRules
import utils.BaseViewModel
import utils.SharePref
import utils.adminData
import utils.getExamMarksString

class ResultCardSettingsViewModel(
    internal val networkRepository: NetworkRepository,
    internal val documentRepository: DocumentRepository,
    internal val maker: ResultCardMaker,
    private val navigator: Navigator,
    internal val sharePref: SharePref
) :
    BaseViewModel<ResultCardSettingsUiState>(ResultCardSettingsUiState()) {
    /**
     * Keeps the single pending preview coroutine so that a newer request can cancel it.
     */
    private var previewJob: Job? = null

    val interActor = object : ResultCardSettingsInterActor {
        override val navigator: Navigator
            get() = this@ResultCardSettingsViewModel.navigator

        // Adds the section when absent and removes it otherwise. It works even without edit rights
        // and starts no preview.
        override fun toggle(section: String) = _uiState.update {
            it.copy(open = if (section in it.open) it.open - section else it.open + section)
        }

        override fun edit(f: (ResultCardSettings) -> ResultCardSettings) = change(f)

        // A newly added series id goes to the end of the term order.
        override fun toggleTerm(seriesId: Int) = change {
            it.copy(seriesIds = if (seriesId in it.seriesIds) it.seriesIds - seriesId else it.seriesIds + seriesId)
        }

        // Example: with seriesIds [4, 7, 9], moveTerm(9, -1) gives i = 2 and j = 1, so removeAt(2)
        // returns 9 and add(1, 9) yields [4, 9, 7]. An unknown id or a move past either end keeps
        // the list unchanged, but change still marks the state changed.
        override fun moveTerm(seriesId: Int, by: Int) = change {
            val i = it.seriesIds.indexOf(seriesId)
            val j = i + by
            if (i < 0 || j !in it.seriesIds.indices) it
            else it.copy(seriesIds = it.seriesIds.toMutableList().apply { add(j, removeAt(i)) })
        }

        override fun renameTerm(seriesId: Int, name: String) = change {
            // The name is cut to 40 characters, and a later rename of the same id replaces the map
            // entry.
            it.copy(termNames = it.termNames + (seriesId to name.take(40)))
        }

        // The raw text is kept for the input field. The stored list splits it on commas, trims
        // each part and drops blanks, so "A, ,B" becomes [A, B].
        override fun setExcluded(text: String) {
            _uiState.update { it.copy(excludedText = text.take(200)) }
            change {
                it.copy(
                    excludedSubjects = text.take(200).split(",").map { s -> s.trim() }.filter { s -> s.isNotEmpty() })
            }
        }

        override fun setPass(text: String) {
            // When ExamRules.accept returns null the keystroke is ignored. Accepted text that does
            // not parse falls back to a 33 percent pass mark.
            val t = ExamRules.accept(text, 100.0) ?: return
            _uiState.update { it.copy(passText = t) }
            change { it.copy(passPercent = t.toDoubleOrNull() ?: 33.0) }
        }

        override fun fillLabels(lang: String) =
            change { it.copy(labels = ResultCardSettings.labelsFor(lang)) }

        override fun setDesign(design: String) = change { it.copy(design = design) }

        override fun retryPreview() = schedulePreview(0)

        override fun addLogo() {
            track("ui2_result_card_add_logo")
            _uiState.update { it.copy(sheet = null) }
            navigator.navigate(NavigationCommand.To(AppScreens.EditAdminProfileScreen.route))
        }

        override fun openGrades() {
            track("ui2_result_card_grades")
            _uiState.update { it.copy(sheet = null) }
            navigator.navigate(NavigationCommand.To(AppScreens.MarksPatternsScreen.route))
        }

        // Called on return from the logo or grade screens. The preview is refreshed only when the
        // logo presence or the grade summary differs from the state.
        override fun onResume() {
            val has = sharePref.instituteDetails.logo.isNotBlank()
            val grades = gradeList()
            if (has != currentState.hasLogo || grades != currentState.gradeList) {
                _uiState.update { it.copy(hasLogo = has, gradeList = grades) }
                schedulePreview(0)
            }
        }

        override fun openSheet(id: String?) {
            id?.let { track("ui2_result_card_part", it) }
            _uiState.update { it.copy(sheet = id) }
        }

        // Matching ignores case, so every case variant of the subject is removed, while an added
        // subject keeps the spelling it was given.
        override fun toggleExcluded(subject: String) {
            val cur = currentState.settings.excludedSubjects
            val next = if (cur.any { it.equals(subject, true) }) cur.filterNot {
                it.equals(
                    subject,
                    true
                )
            } else cur + subject
            _uiState.update { it.copy(excludedText = next.joinToString(", ")) }
            change { it.copy(excludedSubjects = next) }
        }

        // Stores the toggled set explicitly and turns autoFields off, so the user's choice
        // replaces automatic selection.
        override fun toggleField(key: String) {
            val s = currentState
            val shown = shownFields(s.settings, s.fieldCounts, s.studentCount)
            val next = if (key in shown) shown - key else shown + key
            change { it.copy(studentFields = next.toList(), autoFields = false) }
        }

        override fun stepPass(by: Int) {
            // Clamped to the range 0 to 100, so a step of +1 from 99.5 gives 100.
            val next = (currentState.settings.passPercent + by).coerceIn(0.0, 100.0)
            _uiState.update { it.copy(passText = getExamMarksString(next)) }
            change { it.copy(passPercent = next) }
        }

        override fun save() {
            // The isSaving guard blocks a second save while one is in flight; a successful save
            // reloads the saved settings, which clears changed.
            if (currentState.isSaving || !currentState.canEdit) return
            _uiState.update { it.copy(isSaving = true) }
            viewModelScope.launch { saveSettings() }
        }

    }

    init {
        analyticsService.setCurrentScreen("ui2_result_card_settings")
        loadSaved()
        viewModelScope.launch {
            networkRepository.collectExamSeries().collect(ExamSeriesCollector(this@ResultCardSettingsViewModel))
        }
        viewModelScope.launch {
            networkRepository.collectCustomFields(CustomFieldEntityType.STUDENT.code)
                .collect(CustomFieldDefsCollector(this@ResultCardSettingsViewModel))
        }
    }

    /**
     * Uses the stored feature config when present. Otherwise it uses defaults for the admin's
     * institute type, or COACHING when there is no admin data.
     */
    internal fun base(): FeatureConfig {
        val admin = sharePref.currentUser.adminData
        return sharePref.featureConfig
            ?: FeatureConfig.forType(admin?.instituteType ?: InstituteType.COACHING)
    }

    /**
     * Builds a single summary string of the grade scale. onResume compares this string to detect
     * grade changes.
     */
    private fun gradeList(): String =
        (sharePref.featureConfig?.activeGradeScale() ?: ExamParts.DEFAULT_GRADES)
            .joinToString(" · ") { "${it.label} ${getExamMarksString(it.minPercent)}%" }


    /**
     * When nothing is saved yet, an admin starts with changed set, so the fresh defaults can be
     * saved at once.
     */
    internal fun loadSaved() {
        val saved = base().resultCard
        val s = saved ?: ResultCardSettings.fresh(appLang(sharePref))
        _uiState.update {
            it.copy(
                settings = s,
                excludedText = s.excludedSubjects.joinToString(", "),
                passText = getExamMarksString(s.passPercent),
                canEdit = sharePref.isAdmin,
                gradeList = gradeList(),
                changed = saved == null && sharePref.isAdmin,
                isNew = saved == null,
                hasLogo = sharePref.instituteDetails.logo.isNotBlank()
            )
        }
    }

    /** Applies an edit when editing is allowed and schedules a delayed preview refresh. */
    private fun change(f: (ResultCardSettings) -> ResultCardSettings) {
        if (!currentState.canEdit) return
        _uiState.update { it.copy(settings = f(it.settings), changed = true, previewState = PreviewState.Making) }
        schedulePreview(700)
    }

    /**
     * A delay of 0 is used for retries and resume refreshes, and a delay of 700 is used after
     * edits, so rapid edits produce only one preview.
     */
    internal fun schedulePreview(delayMs: Long) {
        previewJob?.cancel()
        previewJob = viewModelScope.launch { schedulePreviewBody(delayMs) }
    }


}
