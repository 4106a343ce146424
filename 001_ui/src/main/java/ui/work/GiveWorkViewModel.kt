package ui.work

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.domain.useCaseModel.HomeWorkModel
import filePicker.AttachmentItem
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.daysUntil
import kotlinx.datetime.plus
import navigation.Navigator
import repository.NetworkRepository
import repository.UserTask
import service.FirebaseNotificationService
import ui.classwork.repository.ClassWorkRepository
import ui.home.repository.HomeRepository
import ui.homework.repository.HomeWorkRepository
import utils.BaseViewModel
import utils.SharePref
import utils.extractNullableInt
import utils.extractString
import utils.adminData

class GiveWorkViewModel(
    bundle: SavedState?,
    internal val homeRepository: HomeRepository,
    internal val networkRepository: NetworkRepository,
    internal val navigator: Navigator,
    internal val sharePref: SharePref,
    internal val notificationService: FirebaseNotificationService,
    internal val homeWorkRepository: HomeWorkRepository,
    private val classWorkRepository: ui.classwork.repository.ClassWorkRepository,
) : BaseViewModel<GiveWorkUiState>(GiveWorkUiState()) {

    private val editHomeworkId = extractNullableInt(bundle, "editHomework")

    /** Classwork being edited; it is looked up in the list of [editClassworkDate]. */
    private val editClassworkId = extractNullableInt(bundle, "editClasswork")
    /**
     * A missing or unparsable date gives null, which skips the classwork lookup below even when
     * editClassworkId is set.
     */
    private val editClassworkDate = runCatching {
        extractString(bundle, "date").let { kotlinx.datetime.LocalDate.parse(it) }
    }.getOrNull()

    /** Source homework id for a copy. The form opens pre-filled (subject/text/attachments),
     *  due date shifted by the same day-offset as the source, and writes as a new work. */
    private val copyFrom = extractNullableInt(bundle, "copyFrom")

    /** Seed text for the details box; blank counts as none. */
    private val prefill = runCatching { extractString(bundle, "prefill") }
        .getOrNull()?.takeIf { it.isNotBlank() }

    /** Kind asked for via the nav key: 1 = Classwork, anything else Homework. */
    private val askedKind =
        if (extractNullableInt(bundle, "classwork") == 1) WorkKind.Classwork else WorkKind.Homework

    /** Batch asked for via the nav key, if any. */
    internal val askedBatchId = extractNullableInt(bundle, "batchId")

    /**
     * The stored feature config if there is one, otherwise the default for the admin's
     * institute type (coaching when unknown).
     */
    internal val featureConfig: FeatureConfig =
        sharePref.featureConfig
            ?: FeatureConfig.forType(
                sharePref.currentUser.adminData?.instituteType ?: InstituteType.COACHING
            )

    internal var batchesGiven: List<Int> = mutableListOf()

    /** Handles the screen's UI events. */
    val interActor: GiveWorkInterActor = GiveWorkViewModelInterActor(this)

    /** Stores the typed details as the draft, only for a fresh give-work. */
    internal fun keepDraft(details: String) {
        if (usesDraft) sharePref.workDraft = details
    }

    /** Only a fresh give-work reads and writes the saved draft; edit, copy and prefill
     *  entries do not. */
    private val usesDraft =
        editHomeworkId == null && editClassworkId == null && copyFrom == null && prefill == null

    init {
        analyticsService.setCurrentScreen(
            if (editHomeworkId != null || editClassworkId != null) "ui2_edit_work" else "ui2_give_work"
        )

        // Offer only the kinds that are enabled for the institute and that this user may add.
        val isAdmin = sharePref.isAdmin
        val perms = sharePref.currentUser.permissions.add
        val availableKinds = buildList {
            // Admins skip the per-user add permissions, but never the institute's feature
            // switches.
            if (featureConfig.homeworkEnabled && (isAdmin || perms.homeWork)) add(WorkKind.Homework)
            if (featureConfig.classworkEnabled && (isAdmin || perms.classWork)) add(WorkKind.Classwork)
        }
        // A fresh give-work reopens with the saved draft; other entries start from the prefill or empty.
        val draft = if (usesDraft) sharePref.workDraft else ""
        // The asked kind is used only if it is offered. Otherwise the first offered kind is used,
        // and when none is offered the asked kind stays as is.
        _uiState.update {
            it.copy(
                kind = if (askedKind in availableKinds) askedKind
                    else availableKinds.firstOrNull() ?: askedKind,
                kinds = availableKinds,
                text = prefill ?: draft,
                draftRestored = usesDraft && draft.isNotBlank(),
                canDelete = isAdmin || sharePref.currentUser.permissions.delete.classWork,
            )
        }

        val isEditing = editHomeworkId != null || editClassworkId != null
        // This reads the kind chosen just above, so the task matches the kind on screen; edits
        // start no task.
        if (!isEditing) startTask(taskOf(currentState.kind))

        // Load the work being edited or copied.
        viewModelScope.launch {
          // Waits for the first non-null homework model. If both edit and copy keys are given, the
          // copy below runs next and overwrites the edit fill.
          editHomeworkId?.let { id ->
            homeWorkRepository.getHomeWorkModels(id).first { it != null }
                ?.let { fillFrom(it, copy = false) }
          }
          // A copy clears editingHomework in fillFrom, so saving it writes a new homework and
          // leaves the source untouched.
          copyFrom?.let { src ->
            homeWorkRepository.getHomeWorkModels(src).first { it != null }
                ?.let { fillFrom(it, copy = true) }
          }
          // Find the edited classwork among that day's classwork list.
          if (editClassworkId != null && editClassworkDate != null) {
              // Passing the same date as both bounds reads one day's list, and first() takes only
              // its first emission.
              val model = classWorkRepository.collectClassWorkList(
                  editClassworkDate, editClassworkDate, null,
              ).first().firstOrNull { it.classWorkId == editClassworkId }
              // If no classwork with this id is in that day's list, the form keeps its initial
              // state.
              if (model != null) _uiState.update { s -> s.copy(
                  kind = WorkKind.Classwork,
                  selectedBatchIds = listOf(model.batchId),
                  subjects = emptyList(),
                  text = model.classWorkInfo,
                  attachments = model.attachmentFileIds.map { AttachmentItem.fromAttachmentFileInfo(it) },
                  uploadedFiles = model.attachmentFileIds,
                  sharedFileIds = model.attachmentFileIds.map { it.id }.toSet(),
                  subjectId = model.subjectId,
                  editingClasswork = model,
                  workDate = model.date,
              ) }
          }
        }

        // The three collectors run as separate children, so one suspending does not hold up the
        // others.
        viewModelScope.launch {
            launch { BatchesTodayLoader(this@GiveWorkViewModel).invoke(this) }
            launch { GiveWorkSubjectsObserver(this@GiveWorkViewModel).observe() }
            launch {
                SelectionPairFlow(uiState).distinctUntilChanged()
                    .transformLatest(BatchStudentsTransform(this@GiveWorkViewModel))
                    .collect(StudentSelectionUpdater(this@GiveWorkViewModel))
            }
        }
    }

    internal fun taskOf(kind: WorkKind): UserTask =
        if (kind == WorkKind.Classwork) UserTask.GiveClasswork else UserTask.GiveHomework

    /** Saves a new work for the selected batches. */
    internal fun writeWork() {
        val s = currentState
        val chosen = s.selectedBatches
        val single = chosen.size == 1
        // The audience only applies where the state offers it; otherwise the whole batch gets the work.
        val audience = if (s.offersAudience) s.audience else HomeworkAudience.WholeBatch
        // Saving is flagged before the coroutine starts, so the state shows it at once.
        _uiState.update { it.copy(isSaving = true, saveFailed = false) }
        taskSaving(taskOf(s.kind))
        track("ui2_work_save", "${s.kind.name}:${chosen.size}:${s.dueChoice.name}")
        viewModelScope.launch {
            // The snapshot s is passed in, so edits made while saving do not change what gets
            // written.
            writeWorkBatches(chosen, s, this@GiveWorkViewModel, single, audience, s.dueDate)
        }
    }

    /** Saves the changes to the work being edited. */
    internal fun writeEdit() {
        val s = currentState
        _uiState.update { it.copy(isSaving = true, saveFailed = false) }
        track("ui2_work_save_edit", s.kind.name)
        viewModelScope.launch { WriteEditCoroutine(s, this@GiveWorkViewModel)() }
    }

    /** Fills the form from a homework; a copy starts today with the due date shifted by the
     *  source's offset and is not tied to the source. */
    private fun fillFrom(h: HomeWorkModel, copy: Boolean) {
        val today = currentState.today
        // A copy keeps the source's gap between set date and due date. Set 3rd, due 5th is a gap
        // of 2, so opened on the 10th the due date becomes the 12th. With no source due date, the
        // result is null and the choice is None.
        val due = if (copy) {
            h.dueDate?.let { today.plus(h.date.daysUntil(it), DateTimeUnit.DAY) }
        } else {
            h.dueDate
        }
        _uiState.update {
            it.copy(
                kind = WorkKind.Homework,
                selectedBatchIds = listOf(h.batchId),
                subjects = emptyList(),
                text = h.homeWorkInfo,
                attachments = h.attachmentFileIds.map { f -> AttachmentItem.fromAttachmentFileInfo(f) },
                uploadedFiles = h.attachmentFileIds,
                subjectId = h.subjectId,
                dueChoice = if (due != null) DueChoice.Picked else DueChoice.None,
                pickedDue = due,
                editingHomework = h.takeIf { !copy },
                workDate = if (copy) today else h.date,
                sharedFileIds = h.attachmentFileIds.map { f -> f.id }.toSet(),
            )
        }
    }

}
