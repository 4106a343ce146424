/*
 * Manages the timetable setup screen for one batch: its subjects, subject–teacher assignments,
 * period definitions, day schedule and a grid of slots keyed by section, day and period. UI events
 * arrive through interActor. Each handler checks edit rights and validates the dialog fields held
 * in TimetableSetupUiState. It then updates the state synchronously and launches a coroutine that
 * passes this view model and a snapshot of the inputs to an action or helper. The init block
 * starts parallel collectors that fill the state. allSlots, periodWindows, periodBatch and
 * batchNames hold data from all batches, which saveCell and autoGenerateGrid read to find teacher
 * clashes.
 */
package ui.timetable.timetableSetup

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import data.domain.model.BatchSubjectAssignment
import data.domain.model.PeriodDefinition
import data.domain.model.Subject
import data.domain.model.TimetableSlot

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import navigation.NavigationCommand
import navigation.Navigator

import org.jetbrains.compose.resources.getString

import repository.DocumentRepository
import repository.NetworkRepository
import repository.TimetableRepository

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_time_format_error

import ui.batch.repository.BatchRepository
import ui.staff.repository.StaffRepository
import ui.timetable.timetableGrid.parseTimeToMinutes

import utils.BaseViewModel
import utils.SharePref
import utils.paramExtractor

/**
 * The initial state takes isAdmin from sharePref.hasAdminAccess, while edit checks below go
 * through canEdit.
 */
class TimetableSetupViewModel(
    bundle: SavedState?,
    internal val batchRepository: BatchRepository,
    internal val timetableRepository: TimetableRepository,
    internal val networkRepository: NetworkRepository,
    internal val staffRepository: StaffRepository,
    private val navigator: Navigator,
    internal val sharePref: SharePref,
    internal val documentRepository: DocumentRepository
) : BaseViewModel<TimetableSetupUiState>(
    TimetableSetupUiState(isAdmin = sharePref.hasAdminAccess)
) {

    /**
     * Construction throws when the bundle or its extractor is null; every entity saved from this
     * screen is stamped with this id.
     */
    internal val batchId: Int = bundle?.paramExtractor?.getRequiredInt("batchId") ?: throw Exception("batchId required")

    /** Edit rights: Admin or a member with the Batches "Add" permission. */
    private val canEdit: Boolean get() = sharePref.isAdmin || sharePref.currentUser.permissions.add.batches

    // Slots and period timing across all batches, used for teacher clash checks.
    internal var allSlots: List<TimetableSlot> = emptyList()
    /**
     * Maps a period definition id to its (start minute, end minute) pair, in the shape
     * computeWindows returns.
     */
    internal var periodWindows: Map<Int, Pair<Int, Int>> = emptyMap()
    /**
     * Maps a period definition id to its batch id, so teacherConflictBatch can look up the
     * clashing batch's name in batchNames.
     */
    internal var periodBatch: Map<Int, Int> = emptyMap()
    internal var batchNames: Map<Int, String> = emptyMap()

    /**
     * Handlers that change saved data return early unless canEdit holds, while dismiss,
     * field-update and request handlers only touch UI state. Handlers copy currentState into s
     * first, so the launched work uses the values present at the moment of the click.
     */
    val interActor = object : TimetableSetupInterActor {

        override fun backPress() { navigator.navigate(NavigationCommand.Back) }

        override fun downloadPdf() {
            val s = currentState
            // Does nothing for an empty grid or while a document is still being generated, which
            // prevents duplicate exports.
            if (s.slots.isEmpty() || s.isGeneratingDoc) return
            track("ui2_timetable_pdf", batchId.toString())
            viewModelScope.launch { downloadPdf(this@TimetableSetupViewModel, s) }
        }

        // editingSubjectId 0 marks a new subject, and saveSubject tracks it as "create".
        override fun showAddSubjectForm() { if (canEdit) _uiState.update { it.copy(showSubjectFormDialog = true, editingSubjectId = 0, dialogSubjectName = "", dialogSubjectNameError = "") } }
        override fun editSubject(subject: Subject) { if (canEdit) _uiState.update { it.copy(showSubjectFormDialog = true, editingSubjectId = subject.subjectId, dialogSubjectName = subject.name, dialogSubjectNameError = "") } }
        override fun dismissSubjectForm() { _uiState.update { it.copy(showSubjectFormDialog = false) } }
        override fun updateSubjectName(value: String) { _uiState.update { it.copy(dialogSubjectName = value, dialogSubjectNameError = "") } }

        override fun saveSubject() {
            if (!canEdit) return
            val s = currentState
            val name = s.dialogSubjectName.trim()
            // A name made only of whitespace trims to empty and raises the name error without
            // saving; the dialog stays open.
            if (name.isEmpty()) { viewModelScope.launch { SaveSubjectErrorUpdate(this@TimetableSetupViewModel)() }; return }
            // Without an admin id the save is abandoned silently and the dialog remains open.
            val adminId = sharePref.adminId ?: return
            val subject = Subject(s.editingSubjectId, adminId, batchId, name, 0L)
            track("ui2_timetable_subject_save", if (s.editingSubjectId == 0) "create" else "edit")
            // The dialog closes and the saving flag is set before the launch, so the UI reflects
            // the save at once.
            _uiState.update { it.copy(showSubjectFormDialog = false, isSavingSubject = true) }
            viewModelScope.launch { SaveSubjectAction(this@TimetableSetupViewModel, subject, s)() }
        }

        override fun requestDeleteSubject(id: Int?) { _uiState.update { it.copy(deleteSubjectId = id) } }
        override fun confirmDeleteSubject() {
            if (!canEdit) return
            val subjectId = currentState.deleteSubjectId ?: return
            track("ui2_timetable_subject_delete", subjectId.toString())
            _uiState.update { it.copy(deleteSubjectId = null) }
            viewModelScope.launch { confirmDeleteSubject(this@TimetableSetupViewModel, subjectId) }
        }

        override fun showAddAssignmentForm() {
            if (canEdit) _uiState.update {
                it.copy(
                    showAssignmentFormDialog = true,
                    editingAssignmentId = 0,
                    selectedAssignmentSubjectIndex = -1,
                    selectedAssignmentStaffIndex = -1,
                    dialogAssignmentPeriodsPerWeek = "",
                    assignmentSubjectError = "",
                    assignmentStaffError = ""
                )
            }
        }
        // Ids are turned into indices of the current lists. A subject or teacher missing from
        // those lists gives -1, which saveAssignment treats as not selected.
        override fun editAssignment(assignment: BatchSubjectAssignment) {
            if (!canEdit) return
            val s = currentState
            val subjIdx = s.subjects.indexOfFirst { it.subjectId == assignment.subjectId }
            val staffIdx = s.staffList.indexOfFirst { it.staffId == assignment.staffId }
            _uiState.update {
                it.copy(
                    showAssignmentFormDialog = true,
                    editingAssignmentId = assignment.batchSubjectAssignmentId,
                    selectedAssignmentSubjectIndex = subjIdx,
                    selectedAssignmentStaffIndex = staffIdx,
                    dialogAssignmentPeriodsPerWeek = assignment.periodsPerWeek?.toString() ?: "",
                    assignmentSubjectError = "",
                    assignmentStaffError = ""
                )
            }
        }
        override fun dismissAssignmentForm() { _uiState.update { it.copy(showAssignmentFormDialog = false) } }
        override fun selectAssignmentSubject(index: Int) { _uiState.update { it.copy(selectedAssignmentSubjectIndex = index, assignmentSubjectError = "") } }
        override fun selectAssignmentStaff(index: Int) { _uiState.update { it.copy(selectedAssignmentStaffIndex = index, assignmentStaffError = "") } }
        // Non-digits are dropped, so "3a" becomes "3".
        override fun updateAssignmentPeriodsPerWeek(value: String) { val digits = value.filter { it.isDigit() }; _uiState.update { it.copy(dialogAssignmentPeriodsPerWeek = digits) } }

        override fun saveAssignment() {
            if (!canEdit) return
            val s = currentState
            var invalid = false
            // Both checks run before returning, so a missing subject and a missing teacher each
            // show their error in the same pass.
            if (s.selectedAssignmentSubjectIndex !in s.subjects.indices) { viewModelScope.launch { saveAssignment(this@TimetableSetupViewModel) }; invalid = true }
            if (s.selectedAssignmentStaffIndex !in s.staffList.indices) { viewModelScope.launch { assignmentErrorUpdate(this@TimetableSetupViewModel) }; invalid = true }
            if (invalid) return
            val subject = s.subjects[s.selectedAssignmentSubjectIndex]
            val staff = s.staffList[s.selectedAssignmentStaffIndex]
            // An empty field gives null, meaning no weekly target; autoGenerateGrid treats null as
            // 0 and skips the assignment.
            val pw = s.dialogAssignmentPeriodsPerWeek.toIntOrNull()
            val assignment = BatchSubjectAssignment(
                batchSubjectAssignmentId = s.editingAssignmentId,
                adminId = sharePref.adminId ?: 0,
                batchId = batchId,
                null,
                subjectId = subject.subjectId,
                staffId = staff.staffId,
                periodsPerWeek = pw,
                0L
            )
            track("ui2_timetable_assignment_save", if (s.editingAssignmentId == 0) "create" else "edit")
            _uiState.update { it.copy(showAssignmentFormDialog = false, isSavingAssignment = true) }
            viewModelScope.launch { assignmentUpsert(this@TimetableSetupViewModel, assignment) }
        }

        override fun requestDeleteAssignment(id: Int?) { _uiState.update { it.copy(deleteAssignmentId = id) } }
        override fun confirmDeleteAssignment() {
            if (!canEdit) return
            val assignmentId = currentState.deleteAssignmentId ?: return
            track("ui2_timetable_assignment_delete", assignmentId.toString())
            _uiState.update { it.copy(deleteAssignmentId = null) }
            viewModelScope.launch { this@TimetableSetupViewModel.confirmDeleteAssignment(assignmentId) }
        }

        // The state is updated before persistSchedule runs, because persistSchedule reads
        // currentState. Each keystroke therefore attempts a save, and partial input such as "8:"
        // shows the format error.
        override fun updateDayStartTime(value: String) { if (!canEdit) return; _uiState.update { it.copy(dayStartTime = value, dayStartTimeError = "") }; persistSchedule() }
        // XOR flips one day bit, for example activeDays 3 xor 4 gives 7, which turns on the third
        // day and leaves the others unchanged.
        override fun toggleDay(dayBit: Int) { if (!canEdit) return; _uiState.update { it.copy(activeDays = it.activeDays xor dayBit) }; persistSchedule() }

        override fun showAddPeriodForm() {
            if (canEdit) _uiState.update {
                it.copy(
                    showPeriodForm = true,
                    editingPeriodId = 0,
                    dialogPeriodLabel = "",
                    dialogPeriodLabelError = "",
                    dialogPeriodDuration = "",
                    dialogPeriodDurationError = "",
                    dialogPeriodIsBreak = false
                )
            }
        }
        override fun editPeriod(period: PeriodDefinition) {
            if (canEdit) _uiState.update {
                it.copy(
                    showPeriodForm = true,
                    editingPeriodId = period.periodDefinitionId,
                    dialogPeriodLabel = period.label,
                    dialogPeriodLabelError = "",
                    dialogPeriodDuration = period.duration.toString(),
                    dialogPeriodDurationError = "",
                    dialogPeriodIsBreak = period.isBreak
                )
            }
        }
        override fun dismissPeriodForm() { _uiState.update { it.copy(showPeriodForm = false) } }
        override fun updatePeriodLabel(value: String) { _uiState.update { it.copy(dialogPeriodLabel = value, dialogPeriodLabelError = "") } }
        override fun updatePeriodDuration(value: String) { val digits = value.filter { it.isDigit() }; _uiState.update { it.copy(dialogPeriodDuration = digits, dialogPeriodDurationError = "") } }
        override fun updatePeriodIsBreak(value: Boolean) { _uiState.update { it.copy(dialogPeriodIsBreak = value) } }

        override fun savePeriod() {
            if (!canEdit) return
            val s = currentState
            val label = s.dialogPeriodLabel.trim()
            // A blank field becomes 0 and fails the positive-duration check.
            val duration = s.dialogPeriodDuration.toIntOrNull() ?: 0
            var invalid = false
            // Label and duration are checked independently, so both errors can appear at once.
            if (label.isEmpty()) { viewModelScope.launch { SaveLabelRequiredAction(this@TimetableSetupViewModel)() }; invalid = true }
            if (duration <= 0) { viewModelScope.launch { SaveDurationPositiveAction(this@TimetableSetupViewModel)() }; invalid = true }
            if (invalid) return
            val adminId = sharePref.adminId ?: return
            val isNew = s.editingPeriodId == 0
            // A new period is appended, so with five periods it gets sortOrder 5. An edited period
            // keeps its own order, falling back to the list size if it is no longer in the list.
            // sortOrder decides where its window falls in computeWindows.
            val order = if (isNew) s.periods.size else
                s.periods.firstOrNull { it.periodDefinitionId == s.editingPeriodId }?.sortOrder ?: s.periods.size
            val period = PeriodDefinition(
                periodDefinitionId = s.editingPeriodId,
                adminId = adminId,
                batchId = batchId,
                label = label,
                duration = duration,
                isBreak = s.dialogPeriodIsBreak,
                sortOrder = order,
                0L
            )
            track("ui2_timetable_period_save", if (isNew) "create" else "edit")
            _uiState.update { it.copy(showPeriodForm = false) }
            viewModelScope.launch { SavePeriodAction(this@TimetableSetupViewModel, period)() }
        }

        override fun requestDeletePeriod(id: Int?) { _uiState.update { it.copy(deletePeriodId = id) } }
        override fun confirmDeletePeriod() {
            if (!canEdit) return
            val periodId = currentState.deletePeriodId ?: return
            track("ui2_timetable_period_delete", periodId.toString())
            _uiState.update { it.copy(deletePeriodId = null) }
            viewModelScope.launch { this@TimetableSetupViewModel.confirmDeletePeriod(periodId) }
        }

        // A null sectionId addresses the single grid used when the batch has no sections.
        override fun openCellEditor(sectionId: Int?, periodId: Int, dayOfWeek: Int) {
            if (!canEdit) return
            val s = currentState
            val existing = s.slots.firstOrNull { it.sectionId == sectionId && it.periodDefinitionId == periodId && it.dayOfWeek == dayOfWeek }
            // Preselects the assignment whose subject and staff both match the existing slot. It
            // is -1 for an empty cell or when that pairing is no longer assigned.
            val matchIdx = if (existing != null) s.gridAssignments.indexOfFirst { it.subjectId == existing.subjectId && it.staffId == existing.staffId } else -1
            _uiState.update {
                it.copy(
                    isEditingCell = true,
                    editingCellSectionId = sectionId,
                    editingCellPeriodId = periodId,
                    editingCellDayOfWeek = dayOfWeek,
                    editingCellSlotId = existing?.timetableSlotId ?: 0,
                    selectedCellAssignmentIndex = matchIdx,
                    cellAssignmentError = ""
                )
            }
        }
        override fun selectCellAssignment(index: Int) { _uiState.update { it.copy(selectedCellAssignmentIndex = index, cellAssignmentError = "") } }

        override fun saveCell() {
            if (!canEdit) return
            val s = currentState
            if (s.selectedCellAssignmentIndex !in s.gridAssignments.indices) {
                viewModelScope.launch { cellErrorUpdate(this@TimetableSetupViewModel) }
                return
            }
            val a = s.gridAssignments[s.selectedCellAssignmentIndex]
            // The cell's own slot is excluded, so saving the same teacher in place does not clash
            // with itself.
            val conflictBatch = teacherConflictBatch(a.staffId, s.editingCellDayOfWeek, s.editingCellPeriodId, s.editingCellSlotId)
            if (conflictBatch != null) {
                // The editor closes before the clash toast, and nothing is saved.
                _uiState.update { it.copy(isEditingCell = false) }
                viewModelScope.launch { conflictBatchToast(conflictBatch) }
                return
            }
            val slot = TimetableSlot(
                timetableSlotId = s.editingCellSlotId,
                adminId = sharePref.adminId ?: 0,
                periodDefinitionId = s.editingCellPeriodId,
                sectionId = s.editingCellSectionId,
                dayOfWeek = s.editingCellDayOfWeek,
                subjectId = a.subjectId,
                staffId = a.staffId,
                0L
            )
            track("ui2_timetable_cell_save")
            _uiState.update { it.copy(isEditingCell = false, isSavingCell = true) }
            viewModelScope.launch { SaveCellAction(this@TimetableSetupViewModel, slot)() }
        }

        // A cell that holds a slot is deleted by id; an empty cell only closes the editor.
        override fun clearCell() {
            if (!canEdit) return
            val slotId = currentState.editingCellSlotId
            _uiState.update { it.copy(isEditingCell = false) }
            if (slotId == 0) return // nothing persisted in this cell
            track("ui2_timetable_cell_clear", slotId.toString())
            viewModelScope.launch { this@TimetableSetupViewModel.clearCell(slotId) }
        }

        override fun dismissCellEditor() { _uiState.update { it.copy(isEditingCell = false) } }

        // Fills free cells greedily from the assignments' weekly targets without touching existing
        // slots. It launches one save with every new slot.
        override fun autoGenerateGrid() {
            if (!canEdit) return
            val s = currentState
            // Maps each mask bit to a day number, for example activeDays 21 (1+4+16) yields days
            // 1, 3 and 5.
            val bitToDow = listOf(1 to 1, 2 to 2, 4 to 3, 8 to 4, 16 to 5, 32 to 6, 64 to 7)
            val activeDows = bitToDow.filter { s.activeDays and it.first != 0 }.map { it.second }
            // Break periods are never filled.
            val teachingPeriods = s.periods.filter { !it.isBreak }
            if (activeDows.isEmpty() || teachingPeriods.isEmpty()) {
                viewModelScope.launch { AutoGenerateGridDaysToast().show() }
                return
            }
            val targeted = s.gridAssignments.filter { (it.periodsPerWeek ?: 0) > 0 }
            if (targeted.isEmpty()) {
                viewModelScope.launch { AutoGenerateGridPeriodsToast().show() }
                return
            }
            // When there are no sections, one pass runs with a null section id, matching the slots
            // stored without a section.
            val sectionIds: List<Int?> = if (s.sections.isEmpty()) listOf(null) else s.sections.map { it.sectionId }

            // Teacher-busy set seeded from every batch's slots, kept in sync as cells are assigned.
            val busy = LinkedHashMap<Int, MutableList<Triple<Int, Int, Int>>>() // staffId -> [(dow, start, end)]
            // Slots whose period has no known window are left out of the busy set.
            for (slot in allSlots) {
                val w = periodWindows[slot.periodDefinitionId] ?: continue
                busy.getOrPut(slot.staffId) { mutableListOf() }.add(Triple(slot.dayOfWeek, w.first, w.second))
            }

            val newSlots = mutableListOf<TimetableSlot>()
            for (sectionId in sectionIds) {
                // Occupied cells are tracked per section, from this batch's current slots only.
                val occupied = s.slots.filter { it.sectionId == sectionId }
                    .map { it.periodDefinitionId to it.dayOfWeek }.toMutableSet()
                // Free cells are ordered period first, then day. For periods P1 and P2 on days 1
                // and 3 the order is (P1,1), (P1,3), (P2,1), (P2,3).
                val free = teachingPeriods.flatMap { p -> activeDows.map { d -> p.periodDefinitionId to d } }
                    .filter { it !in occupied }
                    .toMutableList()
                // Assignments take cells in list order until their weekly count is met, so later
                // assignments get what remains. A target that cannot be met is left short without
                // any message.
                for (a in targeted) {
                    var remaining = a.periodsPerWeek ?: 0
                    // getOrPut returns the list stored in busy, so cells added for one section
                    // also block this teacher in later sections.
                    val teacherBusy = busy.getOrPut(a.staffId) { mutableListOf() }
                    val it = free.iterator()
                    while (it.hasNext() && remaining > 0) {
                        val (periodId, dow) = it.next()
                        val w = periodWindows[periodId]
                        // A period with no window never counts as a clash, and taking it is not
                        // recorded. For example, with the teacher busy on day 1 from 480 to 525
                        // and P1 at 480–525, a target of 2 skips (P1,1) and takes (P1,3) and
                        // (P2,1).
                        val clash = if (w != null) teacherBusy.any { (d, st, en) -> d == dow && overlaps(w.first, w.second, st, en) } else false
                        if (clash) continue
                        newSlots.add(TimetableSlot(timetableSlotId = 0, adminId = sharePref.adminId ?: 0, periodDefinitionId = periodId, sectionId = sectionId, dayOfWeek = dow, subjectId = a.subjectId, staffId = a.staffId, 0L))
                        if (w != null) teacherBusy.add(Triple(dow, w.first, w.second))
                        // Removing the cell keeps any other assignment in this section from taking
                        // it.
                        it.remove()
                        remaining--
                    }
                }
            }
            // Also reached when every candidate cell clashed for its teacher, not only when the
            // grid is full.
            if (newSlots.isEmpty()) {
                viewModelScope.launch { showGridAlreadyFilledToast() }
                return
            }
            track("ui2_timetable_autogen", newSlots.size.toString())
            viewModelScope.launch { this@TimetableSetupViewModel.autoGenerateGrid(newSlots) }
        }

        override fun requestClearGrid() { if (canEdit) _uiState.update { it.copy(showClearGridConfirm = true) } }
        override fun dismissClearGridConfirm() { _uiState.update { it.copy(showClearGridConfirm = false) } }
        override fun confirmClearGrid() {
            if (!canEdit) return
            // Takes the ids of the slots currently loaded for this batch; isClearingGrid is set
            // only when there is something to delete.
            val ids = currentState.slots.map { it.timetableSlotId }
            _uiState.update { it.copy(showClearGridConfirm = false) }
            if (ids.isEmpty()) {
                viewModelScope.launch { showTimetableAlreadyEmptyToast() }
                return
            }
            track("ui2_timetable_grid_clear", ids.size.toString())
            _uiState.update { it.copy(isClearingGrid = true) }
            viewModelScope.launch { this@TimetableSetupViewModel.confirmClearGrid(ids) }
        }
    }

    init {
        viewModelScope.launch {
            launch { collectBatch() }
            launch { collectSubjects() }
            launch { collectAssignments() }
            launch { collectStaff() }
            launch { collectPeriods() }
            launch { loadSectionsForBatch() }
            launch { observeSetupData() }
            // Slots are loaded only for the current period ids. distinctUntilChanged ignores
            // unrelated state changes, and collectLatest cancels the previous load whenever the
            // set of periods changes.
            launch { uiState.map { state -> state.periods.map { it.periodDefinitionId } }.distinctUntilChanged().collectLatest { ids -> emitSlotsForPeriods(SlotsUpdater(this@TimetableSetupViewModel), ids) } }
            launch { AssignmentPickerLoader(this@TimetableSetupViewModel).load() }
        }
    }

    // --- Helpers ---

    private fun overlaps(aStart: Int, aEnd: Int, bStart: Int, bEnd: Int): Boolean =
        aStart < bEnd && bStart < aEnd

    /**
     * Start/end minute windows for every period, laid out back to back per batch in sort order,
     * beginning at that batch's day start.
     */
    internal fun computeWindows(
        periods: List<PeriodDefinition>,
        dayStarts: Map<Int, Int>
    ): Map<Int, Pair<Int, Int>> {
        val result = mutableMapOf<Int, Pair<Int, Int>>()
        val byBatch = periods.groupBy { it.batchId }
        byBatch.forEach { (bId, list) ->
            var cursor = dayStarts[bId] ?: 480 // 08:00 fallback
            // Breaks also take up time. With a day start of 540 and durations 45, 15, 45 in sort
            // order, the windows are 540–585, 585–600 and 600–645.
            list.sortedBy { it.sortOrder }.forEach { p ->
                val start = cursor
                val end = cursor + p.duration
                result[p.periodDefinitionId] = start to end
                cursor = end
            }
        }
        return result
    }

    /**
     * Returns null when there is no clash or the target period has no window. Otherwise it returns
     * the name of the batch owning the first clashing slot's period, or an empty string when that
     * batch is unknown.
     */
    private fun teacherConflictBatch(staffId: Int, dayOfWeek: Int, periodDefinitionId: Int, excludeSlotId: Int): String? {
        val win = periodWindows[periodDefinitionId] ?: return null
        val clash = allSlots.firstOrNull { other ->
            other.staffId == staffId &&
                other.timetableSlotId != excludeSlotId &&
                other.dayOfWeek == dayOfWeek &&
                periodWindows[other.periodDefinitionId]?.let { overlaps(win.first, win.second, it.first, it.second) } == true
        } ?: return null
        return batchNames[periodBatch[clash.periodDefinitionId]] ?: ""
    }

    /**
     * Writes the day start time and active-day mask to this batch, skipping the write when
     * nothing changed.
     */
    private fun persistSchedule() {
        val s = currentState
        // The text is parsed to minutes of the day, the unit computeWindows uses. A null result
        // means it could not be read.
        val dayStartMinutes = parseTimeToMinutes(s.dayStartTime)
        if (dayStartMinutes == null) {
            viewModelScope.launch {
                // getString suspends, so the localized error is loaded inside a coroutine and no
                // write happens.
                val fmt = getString(Res.string.academics_time_format_error)
                _uiState.update { it.copy(dayStartTimeError = fmt) }
            }
            return
        }
        _uiState.update { it.copy(isSavingSchedule = true) }
        viewModelScope.launch {
            // Reads the stored batch once instead of collecting it. A missing batch only clears
            // the saving flag.
            val b = batchRepository.collectBatchEntity(batchId).first()
            if (b == null) { _uiState.update { it.copy(isSavingSchedule = false) }; return@launch }
            // Compares against the stored values, so rapid toggles that end where they began cause
            // no network write.
            if (b.dayStartTime == dayStartMinutes && b.activeDays == s.activeDays) {
                _uiState.update { it.copy(isSavingSchedule = false) }
                return@launch
            }
            // Only the start time and day mask change on the copy, and the upsert result flows to
            // the collector.
            networkRepository.upsert(b.copy(dayStartTime = dayStartMinutes, activeDays = s.activeDays))
                .collect(PersistScheduleResultCollector(this@TimetableSetupViewModel))
        }
    }
}
