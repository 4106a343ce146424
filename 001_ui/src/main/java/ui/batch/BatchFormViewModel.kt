/*
 * Backs a form that creates or edits one batch together with the subjects and sections listed
 * under it. The form state holds a BatchPart for every part, keyed by tempId, and each UI action
 * goes through interActor to update that state. Save first upserts the batch, then sends each
 * pending part change against the resulting batch id through saveParts, and finally navigates
 * away. After a partial failure, createdBatchId and the ids written back into state let a retry
 * resume the same batch instead of creating a new one.
 */
package ui.batch

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.model.Batch
import data.domain.model.Section
import data.domain.model.Subject
import data.localDb.enumPackage.ActiveCloseStatus
import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DayOfWeek
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import repository.NetworkRepository
import ui.batch.repository.BatchRepository
import utils.BaseViewModel
import utils.SharePref
import utils.extractNullableInt

/**
 * Create/edit one Batch plus its subjects and sections.
 *
 * Parts are kept in the form state while editing; they are saved once the Batch itself has saved.
 * A part row removed before saving never hit the server, so there is nothing to undo.
 */
class BatchFormViewModel(
    bundle: SavedState?,
    private val batchRepository: BatchRepository,
    private val networkRepository: NetworkRepository,
    internal val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<BatchFormUiState>(
    BatchFormUiState(
        batchId = bundle.extractNullableInt("batchId"),
        sectionsOn = sharePref.featureConfig?.sectionsEnabled ?: false,
        canSave = sharePref.isAdmin || sharePref.currentUser.permissions.add.batches,
    )
) {

    /** The id a new batch got from a save whose parts then failed, so a retry updates it instead of making another. */
    private var createdBatchId: Int? = null

    /** When true, saving a new batch goes back instead of opening the batch screen. */
    private val returnToBack = runCatching { bundle.extractNullableInt("returnToBack") }
        .getOrNull() == 1

    init {
        analyticsService.setCurrentScreen("ui2_batch_form")

        val id = currentState.batchId
        if (id != null) {
            viewModelScope.launch {
                // If the repository has no entity for this id, the form keeps its constructor
                // defaults.
                val batch = batchRepository.getBatchEntity(id) ?: return@launch
                // The batch, subject and section loads run as separate coroutines in no fixed
                // order, so each one edits only its own fields through update.
                _uiState.update {
                    it.copy(
                        saved = batch,
                        name = batch.batchName,
                        days = batch.activeDays,
                        startMinutes = batch.dayStartTime,
                        pic = batch.batchImage,
                    )
                }
            }
            // Existing parts — saved ones (real id). Subjects are not gated by the feature config.
            viewModelScope.launch {
                val subjects = networkRepository.collectSubjectsByBatchId(id).first()
                _uiState.update { s ->
                    s.copy(
                        subjects = subjects.map {
                            // An already-saved part uses its server id as text for tempId, so
                            // saved and new parts share one key. The non-null id marks the part as
                            // already saved, so saveParts skips it unless it is removed.
                            BatchPart(tempId = it.subjectId.toString(), id = it.subjectId, name = it.name)
                        },
                    )
                }
            }
            // sectionsOn comes from the feature config at construction time, so with sections off
            // they are neither loaded nor saved.
            if (currentState.sectionsOn) {
                viewModelScope.launch {
                    val sections = networkRepository.collectSectionsByBatchId(id).first()
                    _uiState.update { s ->
                        s.copy(
                            sections = sections.map {
                                BatchPart(tempId = it.sectionId.toString(), id = it.sectionId, name = it.name)
                            },
                        )
                    }
                }
            }
        }
    }

    val interActor = object : BatchFormInterActor {
        override val navigator = this@BatchFormViewModel.navigator

        override fun setName(name: String) = _uiState.update { it.copy(name = name, nameError = false) }

        override fun toggleDay(day: DayOfWeek) =
            _uiState.update { it.copy(days = BatchDays.toggle(it.days, day)) }

        override fun showTimePicker(show: Boolean) =
            _uiState.update { it.copy(pickingTime = show) }

        // The time is stored as minutes since midnight, so 9:30 becomes 9 * 60 + 30 = 570. Picking
        // a time also closes the picker.
        override fun setTime(hour: Int, minute: Int) = _uiState.update {
            it.copy(startMinutes = hour * 60 + minute, pickingTime = false)
        }

        override fun clearTime() = _uiState.update { it.copy(startMinutes = null) }

        override fun showIconPicker(show: Boolean) =
            _uiState.update { it.copy(pickingIcon = show) }

        override fun setIcon(icon: Int) =
            _uiState.update { it.copy(pic = icon, pickingIcon = false) }

        override fun setNewSubject(name: String) =
            _uiState.update { it.copy(newSubject = name, subjectProblem = null) }

        override fun setNewSection(name: String) =
            _uiState.update { it.copy(newSection = name, sectionProblem = null) }

        override fun addSubject() {
            // On a problem, the input is kept and the problem is shown. Otherwise the trimmed name
            // becomes a new unsaved part (id null) and the input field is cleared.
            _uiState.update { s ->
                val problem = problem(s.newSubject, s.subjects)
                if (problem != null) {
                    s.copy(subjectProblem = problem)
                } else {
                    s.copy(
                        subjects = s.subjects + BatchPart(newTempId(), name = s.newSubject.trim()),
                        newSubject = "",
                    )
                }
            }
        }

        override fun addSection() {
            _uiState.update { s ->
                val problem = problem(s.newSection, s.sections)
                if (problem != null) {
                    s.copy(sectionProblem = problem)
                } else {
                    s.copy(
                        sections = s.sections + BatchPart(newTempId(), name = s.newSection.trim()),
                        newSection = "",
                    )
                }
            }
        }

        override fun removeSubject(tempId: String) =
            _uiState.update { it.copy(subjects = BatchFormRules.remove(it.subjects, tempId)) }

        override fun removeSection(tempId: String) =
            _uiState.update { it.copy(sections = BatchFormRules.remove(it.sections, tempId)) }

        override fun save() {
            val s = currentState
            // While isSaving is set, further taps are ignored, so a second save cannot start
            // during one already in flight.
            if (!s.canSave || s.isSaving) return
            if (s.name.trim().isEmpty()) {
                _uiState.update { it.copy(nameError = true) }
                return
            }
            // saveFailed is cleared here so that a non-null value later in this run can only come
            // from this save.
            _uiState.update { it.copy(isSaving = true, saveFailed = null) }
            // State batchId never changes after construction, so a retry of a new batch still
            // counts as "new" even though it updates createdBatchId.
            val mode = if (s.batchId == null) "new" else "edit"
            track("ui2_batch_form_save", mode)
            viewModelScope.launch {
                // The upsert flow can emit LOADING first, and first suspends until a finished
                // result arrives. Days value 0 is sent as null, and a missing picture falls back
                // to the saved one, then 0.
                val result = networkRepository.upsert(
                    Batch(
                        batchId = s.batchId ?: createdBatchId,
                        batchImage = s.pic ?: (s.saved?.batchImage ?: 0),
                        batchName = s.name.trim(),
                        batchStatus = s.saved?.batchStatus ?: ActiveCloseStatus.Active,
                        dayStartTime = s.startMinutes,
                        activeDays = s.days.takeIf { it != 0 },
                        lastModified = Clock.System.now().epochSeconds,
                    )
                ).first { it.status != Status.LOADING }
                // An edit may return no data, so the known ids serve as fallbacks. If none of them
                // is set, the save is treated as failed.
                val newBatchId = result.data?.id ?: s.batchId ?: createdBatchId
                track(
                    if (result.status == Status.SUCCESS) "ui2_batch_form_done" else "ui2_batch_form_failed",
                    mode,
                )
                if (result.status != Status.SUCCESS || newBatchId == null) {
                    // An empty string keeps saveFailed non-null, so the failure still shows when
                    // the server sends no message.
                    _uiState.update { it.copy(isSaving = false, saveFailed = result.message ?: "") }
                    return@launch
                }
                // Remembering the new id makes the next save send it as batchId, which updates
                // this batch instead of creating a duplicate.
                if (s.batchId == null) createdBatchId = newBatchId

                // Parts are taken from the snapshot s captured when Save was pressed, so parts
                // added while the request runs are not sent.
                saveParts(newBatchId, s)
                // saveParts sets saveFailed only when a part call failed, and it has already reset
                // isSaving.
                if (currentState.saveFailed != null) return@launch

                // Only a brand-new batch opened without returnToBack jumps to its batch screen,
                // clearing the stack. Edits and returnToBack flows go back instead.
                if (s.batchId == null && !returnToBack) {
                    navigateToAndClear(AppScreens.BatchScreen.route, newBatchId.toNavigationJson("batchId"))
                } else {
                    backPress()
                }
            }
        }
    }

    private var tempCounter = 0
    /**
     * The counter keeps ids unique within one millisecond, for example new_1700000000000_0 and
     * new_1700000000000_1. The "new_" prefix keeps them apart from saved parts, whose tempId is a
     * bare number.
     */
    private fun newTempId(): String = "new_${Clock.System.now().toEpochMilliseconds()}_${tempCounter++}"

    /**
     * Which problem blocks an add, if any. A name already used by a kept part counts as a
     * duplicate, compared case-insensitively.
     */
    private fun problem(name: String, parts: List<BatchPart>): PartProblem? = when {
        // Blank input is checked first, so "   " reports Empty, never Duplicate.
        name.isBlank() -> PartProblem.Empty
        // The trimmed input is compared without case against kept parts only, so " math " clashes
        // with "Math". A name whose part was marked removed can be added again.
        parts.any { !it.removed && it.name.equals(name.trim(), ignoreCase = true) } -> PartProblem.Duplicate
        else -> null
    }

    /** Save the added and removed parts against the real batch id. */
    private suspend fun saveParts(batchId: Int, s: BatchFormUiState) {
        // With no admin id stored, parts are sent with adminId 0.
        val adminId = sharePref.adminId ?: 0
        var failed: String? = null
        // Each part is handled on its own, and a failure does not stop the rest. If several calls
        // fail, failed holds the message of the last one.
        s.subjects.forEach { part ->
            when {
                // Only parts that reached the server need a delete. A removed part that was never
                // saved is simply skipped.
                part.removed && part.id != null ->
                    networkRepository.deleteSubject(part.id).first { it.status != Status.LOADING }
                        .also { r -> if (r.status != Status.SUCCESS) failed = r.message ?: "" else _uiState.update { it.copy(subjects = it.subjects.after(part, r)) } }
                // Only kept parts without an id are created. Id 0 and lastModified 0 are sent for
                // the server to replace, and saved kept parts are left alone.
                !part.removed && part.id == null ->
                    networkRepository.upsert(
                        Subject(subjectId = 0, adminId = adminId, batchId = batchId, name = part.name, lastModified = 0)
                    ).first { it.status != Status.LOADING }
                        .also { r -> if (r.status != Status.SUCCESS) failed = r.message ?: "" else _uiState.update { it.copy(subjects = it.subjects.after(part, r)) } }
            }
        }
        if (s.sectionsOn) s.sections.forEach { part ->
            when {
                part.removed && part.id != null ->
                    networkRepository.deleteSection(part.id).first { it.status != Status.LOADING }
                        .also { r -> if (r.status != Status.SUCCESS) failed = r.message ?: "" else _uiState.update { it.copy(sections = it.sections.after(part, r)) } }
                !part.removed && part.id == null ->
                    networkRepository.upsert(
                        Section(sectionId = 0, adminId = adminId, batchId = batchId, name = part.name, classTeacherId = null, lastModified = 0)
                    ).first { it.status != Status.LOADING }
                        .also { r -> if (r.status != Status.SUCCESS) failed = r.message ?: "" else _uiState.update { it.copy(sections = it.sections.after(part, r)) } }
            }
        }
        // On success nothing is written here, and isSaving stays set while save navigates away.
        if (failed != null) {
            _uiState.update { it.copy(isSaving = false, saveFailed = failed) }
        }
    }

    /** The form's parts after [part]'s call went through: gone once deleted, with its new id once made. */
    private fun List<BatchPart>.after(part: BatchPart, result: DataState<UpsertData?>): List<BatchPart> =
        if (part.removed) filterNot { it.tempId == part.tempId }
        else map { if (it.tempId == part.tempId) it.copy(id = result.data?.id) else it }
}
