/*
 * Builds the state of the marks screen, in either view or entry mode. The constructor seeds the
 * initial state from the saved bundle and preferences. The init block then launches parallel
 * coroutines in viewModelScope, each merging one stream into _uiState through update. The section
 * pipeline reads batchId back out of _uiState, so it only starts once the exam collector has
 * stored an exam.
 */
package ui.exam

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.model.ExamParts
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Navigator
import repository.DocumentRepository
import repository.GrowthRepository
import repository.NetworkRepository
import repository.UserTask
import service.FirebaseNotificationService
import ui.common.orAllIfSectionMissing
import ui.common.toSectionFilter
import ui.exam.repository.ExamRepository
import ui.student.model.StudentShortBy
import ui.student.model.studentSortBy
import utils.BaseViewModel
import utils.SharePref
import utils.extractInt
import utils.extractNullableInt

/**
 * Initial state: sortByRoll is true only when the saved sort is RollNumber, and canDelete holds
 * for admins or users with the delete-exams permission.
 */
class MarksViewModel(
    bundle: SavedState?,
    internal val examRepository: ExamRepository,
    internal val networkRepository: NetworkRepository,
    internal val navigator: Navigator,
    internal val sharePref: SharePref,
    internal val notificationService: FirebaseNotificationService,
    internal val documentRepository: DocumentRepository,
    internal val growthRepository: GrowthRepository,
) : BaseViewModel<MarksUiState>(
    MarksUiState(
        examContainerId = bundle.extractInt("examContainerId"),
        sortByRoll = sharePref.studentSortBy() == StudentShortBy.RollNumber,
        canDelete = sharePref.isAdmin || sharePref.currentUser.permissions.delete.exams
    )
) {
    internal val examContainerId = bundle.extractInt("examContainerId")
    internal val marksBeforeAbsent = mutableMapOf<Int, String>()
    internal val partsBeforeAbsent = mutableMapOf<Int, Pair<String, List<String>>>()
    /**
     * Read once at construction, so every exam emission reuses this same scale.
     */
    private val grades = sharePref.gradeScale()
    val interActor: MarksInterActor = MarksViewModelInterActor(this)
    /**
     * True only when the bundle's "view" is exactly 1; a missing value gives entry mode.
     */
    private val isView = bundle.extractNullableInt("view") == 1

    init {
        // The EnterMarks task is started only in entry mode.
        if (isView.not()) startTask(UserTask.EnterMarks)
        analyticsService.setCurrentScreen(if (isView) "ui2_exam_view" else "ui2_marks")

        // Each child launch collects on its own, so one endless collect never blocks the others,
        // and all are cancelled with viewModelScope.
        viewModelScope.launch {
            launch {
                examRepository.getExamData(examContainerId).collect { examContainer ->
                    _uiState.update {
                        // Parts are recomputed from the components on every emission; a null
                        // container passes null components.
                        it.copy(
                            exam = examContainer,
                            parts = ExamParts.parts(examContainer?.components),
                            grades = grades
                        )
                    }
                }
            }
            launch {
                networkRepository.collectExamSeries().collect { series ->
                    _uiState.update { it.copy(series = series) }
                }
            }
            // The students with their marks, and the batch that decides who may edit them.
            launch { loadExamDetails() }
            launch { ExamBatchObserver(this@MarksViewModel).observe() }
            // distinctUntilChanged keeps the onEach update from re-triggering this pipeline, e.g.
            // batch ids 5, 5, 7 cause two reloads, and flatMapLatest drops batch 5's sections when
            // 7 arrives.
            launch {
                // Reload the saved section filter and the section list whenever the exam's batch changes
                _uiState.mapNotNull { it.exam?.batchId }
                    .distinctUntilChanged()
                    .onEach { batchId ->
                        _uiState.update {
                            // Set before the sections arrive, so the filter may briefly name a
                            // section that is not listed.
                            it.copy(section = sharePref.getExamSectionFilter(batchId).toSectionFilter())
                        }
                    }
                    .flatMapLatest { batchId -> examRepository.collectSectionsByBatchId(batchId) }
                    .collect { sections ->
                        _uiState.update {
                            // A saved section missing from the new list falls back to all.
                            it.copy(
                                sections = sections,
                                section = it.section.orAllIfSectionMissing(sections)
                            )
                        }
                    }
            }
        }
    }
}
