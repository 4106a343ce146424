/*
 * Backs a form that creates or edits an exam. The state starts from an optional exam container id
 * in the saved bundle, then init fills pattern choices from the feature config, starts loading
 * exam series and streams batches, limited to the user's own batches without admin access. When an
 * id is present, the stored exam is copied into the form fields and, with school results on, its
 * parts are matched to a known pattern and locked once marks exist. Subjects always come through
 * loadSubjects, which keeps at most one subject collection running.
 */
package ui.exam

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.model.ExamParts
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Navigator
import repository.NetworkRepository
import ui.batch.repository.BatchRepository
import ui.exam.repository.ExamRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.extractNullableInt
import utils.getExamMarksString
import utils.staffData
import utils.getStringFromDate

class ExamFormViewModel(
    bundle: SavedState?,
    internal val examRepository: ExamRepository,
    internal val batchRepository: BatchRepository,
    internal val networkRepository: NetworkRepository,
    internal val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<ExamFormUiState>(
    initialState = ExamFormUiState(bundle.extractNullableInt("examContainerId"))
) {

    /**
     * Holds the running subject collection so that a later loadSubjects call can cancel it; it
     * stays null until the first call.
     */
    private var subjectsJob: Job? = null

    internal var partsTouched = false

    val interActor: ExamFormInterActor = ExamFormViewModelInterActor(this)

    init {
        analyticsService.setCurrentScreen("ui2_exam_form")
        // Users without admin access see only batches for their staff id, which falls back to -1
        // when the current user has no staff data.
        val restrict = !sharePref.hasAdminAccess
        val staffId = sharePref.currentUser.staffData?.staffId ?: -1
        val featureConfigData = sharePref.featureConfig

        _uiState.update {
            // Only patterns with two or more parts are offered, so a one-part pattern is dropped
            // here and can never match an edited exam's parts later.
            it.copy(
                patterns = featureConfigData?.patternsList().orEmpty().filter { pattern -> pattern.parts.size >= 2 },
                seriesPatterns = featureConfigData?.seriesPatterns.orEmpty(),
                canManagePatterns = sharePref.hasAdminAccess,
                schoolOn = sharePref.schoolResultsOn()
            )
        }

        viewModelScope.launch {
            // Series and batch loading run as separate child coroutines, so neither one holds up
            // the edit loading below.
            launch { loadExamSeries(this@ExamFormViewModel) }
            launch {
                val batchFlow = if (restrict) {
                    batchRepository.collectBatchesListByStaffId(staffId)
                } else {
                    batchRepository.collectBatchesList()
                }
                batchFlow.collect { batchList ->
                    // Auto-pick the only batch when nothing is selected yet and no exam is being edited.
                    val batchListItem = batchList.singleOrNull()
                    // A list of exactly one batch with nothing chosen yet selects that batch. With
                    // two batches, or during an edit, this is null and the current batchId is
                    // kept.
                    val singleBatchId = batchListItem?.batchId
                        .takeIf { currentState.batchId == null && currentState.editId == null }

                    _uiState.update {
                        it.copy(
                            batches = batchList,
                            batchId = singleBatchId ?: it.batchId
                        )
                    }

                    singleBatchId?.let {
                        loadSubjects(it)
                    }
                }
            }

            val editId = currentState.editId
            val startBatch = bundle.extractNullableInt("batchId")

            if (editId != null) {
                _uiState.update { it.copy(isLoading = true) }
                // Takes a single snapshot of the stored exam. If the exam is not found, loading
                // ends with the form fields left empty.
                val container = examRepository.getExamData(editId).first()
                if (container == null) {
                    _uiState.update { it.copy(isLoading = false) }
                    return@launch
                }
                _uiState.update {
                    it.copy(
                        editing = container,
                        batchId = container.batchId,
                        subjectId = container.subjectId,
                        seriesId = container.examSeriesId,
                        topic = container.examTopic,
                        date = container.examDate.getStringFromDate(DateFormat.DD_MM_YYYY),
                        time = container.examTime.orEmpty(),
                        duration = container.examDuration?.toString().orEmpty(),
                        maxMarks = container.examMaxMarks.getExamMarksString(),
                        passingMarks = container.passingMarks?.getExamMarksString().orEmpty(),
                        isLoading = false
                    )
                }

                // Without school results, parts are never loaded, but the exam's subjects still
                // are.
                if (!currentState.schoolOn) {
                    loadSubjects(container.batchId)
                    return@launch
                }

                val parts = ExamParts.parts(container.components)
                // No parts means a plain single-mark exam, so pattern and part state keep their
                // defaults.
                if (parts.isEmpty()) {
                    loadSubjects(container.batchId)
                    return@launch
                }

                // Parts stay locked once any student already has component marks.
                val locked = examRepository.getExamDetails(editId).first().any { it.componentMarks != null }
                // A pattern matches only when its parts equal the exam's parts exactly. Anything
                // else, such as a different part order, falls back to "own".
                val match = currentState.patterns.firstOrNull { it.parts == parts }?.id

                _uiState.update {
                    it.copy(
                        patternId = match ?: "own",
                        parts = parts.map { part -> PartDraft(part.name, part.maxMarks.getExamMarksString()) },
                        partsLocked = locked
                    )
                }

                loadSubjects(container.batchId)
            } else if (startBatch != null) {
                // The batch passed in the bundle is used only for a new exam, never when editing.
                _uiState.update { it.copy(batchId = startBatch) }
                loadSubjects(startBatch)
            }
        }
    }

    internal fun loadSubjects(batchId: Int) {
        // Cancelling first stops the previous batch's subject flow from overwriting the subjects
        // after the batch changes.
        subjectsJob?.cancel()
        subjectsJob = viewModelScope.launch {
            networkRepository.collectSubjectsByBatchId(
                batchId = batchId
            ).collect { subjects ->
                _uiState.update {
                    it.copy(
                        subjects = subjects
                    )
                }
                // A lone subject is chosen automatically. With several subjects, the earlier
                // subjectId is left unchanged.
                if (subjects.size == 1) {
                    _uiState.update {
                        it.copy(
                            subjectId = subjects.first().subjectId
                        )
                    }
                }

            }
        }
    }
}
