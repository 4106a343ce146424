/*
 * Holds, as one immutable snapshot, everything the timetable setup screen shows for a single
 * batch: its subjects, the staff assigned to teach them, the period definitions with the day's
 * start time, and the section-by-period grid of slots. Each area pairs its loaded lists with the
 * fields of its own add/edit dialog and a saving flag, so input typed into one dialog never shares
 * a field with another. Since every property is read-only, a change means building a new instance,
 * for example with copy(), and the counts at the end are recomputed from the current lists.
 */
package ui.timetable.timetableSetup

import data.domain.model.BatchSubjectAssignment
import data.domain.model.PeriodDefinition
import data.domain.model.Section
import data.domain.model.Subject
import data.domain.model.TimetableSlot
import data.domain.useCaseModel.StaffListItem
import ui.timetable.timetableGrid.AssignmentPickerItem

/**
 * Several fields share conventions. An id of 0 selects Add mode and a positive id edits that
 * record. A non-null delete id opens the matching confirm dialog. An index of -1 means nothing is
 * selected. The default dayStartMinutes of 480 equals the default dayStartTime of 08:00, since 8 ×
 * 60 = 480. They are separate fields, so changing one leaves the other as it was.
 */
data class TimetableSetupUiState(
    // ── Header ───────────────────────────────────────────────────────────────
    val batchId   : Int     = 0,
    val batchName : String  = "",
    val isAdmin   : Boolean = true,

    // ── Subjects ─────────────────────────────────────────────────────────────
    val subjects              : List<Subject> = emptyList(),
    val showSubjectFormDialog : Boolean       = false,
    val editingSubjectId      : Int           = 0,        // 0 = Add mode, >0 = Edit mode
    val dialogSubjectName     : String        = "",
    val dialogSubjectNameError: String        = "",
    val isSavingSubject       : Boolean       = false,
    val deleteSubjectId       : Int?          = null,     // non-null → confirm-delete dialog is open

    // ── Batch-Subject Assignments ─────────────────────────────────────────────
    val assignments                    : List<BatchSubjectAssignment> = emptyList(),
    val staffList                      : List<StaffListItem>          = emptyList(),
    val showAssignmentFormDialog       : Boolean = false,
    val editingAssignmentId            : Int     = 0,     // 0 = Add mode
    val selectedAssignmentSubjectIndex : Int     = -1,    // -1 = not selected
    val selectedAssignmentStaffIndex   : Int     = -1,
    val dialogAssignmentPeriodsPerWeek : String  = "",
    val assignmentSubjectError         : String  = "",
    val assignmentStaffError           : String  = "",
    val isSavingAssignment             : Boolean = false,
    val deleteAssignmentId             : Int?    = null,

    // ── Periods & Day-Start Schedule ──────────────────────────────────────────
    val periods                  : List<PeriodDefinition> = emptyList(),
    val dayStartTime             : String                 = "08:00",
    val dayStartTimeError        : String                 = "",
    val activeDays               : Int                    = 31,
    val isSavingSchedule         : Boolean                = false,

    // Period Add/Edit dialog
    val showPeriodForm             : Boolean = false,
    val editingPeriodId            : Int     = 0,   // 0 = Add mode
    val dialogPeriodLabel          : String  = "",
    val dialogPeriodLabelError     : String  = "",
    val dialogPeriodDuration       : String  = "",
    val dialogPeriodDurationError  : String  = "",
    val dialogPeriodIsBreak        : Boolean = false,
    val deletePeriodId             : Int?    = null,

    // ── Timetable Grid ────────────────────────────────────────────────────────
    val sections          : List<Section>              = emptyList(),
    val slots             : List<TimetableSlot>        = emptyList(),
    val gridAssignments   : List<AssignmentPickerItem> = emptyList(),  // options for the cell picker
    val dayStartMinutes   : Int                        = 480,
    val isEditingCell     : Boolean                    = false,
    val editingCellSectionId   : Int?                  = null,
    val editingCellPeriodId    : Int                   = 0,
    val editingCellDayOfWeek   : Int                   = 0,
    val editingCellSlotId      : Int                   = 0,    // 0 = new slot, >0 = existing slot
    val selectedCellAssignmentIndex: Int               = -1,   // index in gridAssignments; -1 = none
    val cellAssignmentError    : String                = "",
    val isSavingCell           : Boolean               = false,
    // Clear-grid dialog gate
    val showClearGridConfirm   : Boolean               = false,
    val isClearingGrid         : Boolean               = false,

    // ── Document Generation ───────────────────────────────────────────────────
    val isGeneratingDoc   : Boolean  = false

) {
    // ── Derived display helpers ───────────────────────────────────────────────
    val subjectCount    : Int get() = subjects.size
    // These getters run on every read and are not stored, so each count follows the list held by
    // this instance. For example, a copy holding three assignments reports assignmentCount 3 with
    // no extra field to update.
    val assignmentCount : Int get() = assignments.size
    val periodCount     : Int get() = periods.size
}
