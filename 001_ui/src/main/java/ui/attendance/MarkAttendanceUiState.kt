package ui.attendance

import data.domain.model.Attendance
import data.domain.model.Section
import data.domain.useCaseModel.StudentAttendanceItem
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.LocalDate
import ui.common.SectionFilter
import utils.newLocalDate

/** UI state for marking attendance of a batch. */
data class MarkAttendanceUiState(
    val batchId: Int = 0,
    val batchName: String = "",
    val date: LocalDate = newLocalDate(),
    val students: List<StudentAttendanceItem> = emptyList(),
    /** Unsaved choices for the selected date (student id → status). */
    val draft: Map<Int, StudentAttendanceStatus?> = emptyMap(),
    val draftRestored: Boolean = false,
    val tapMode: StudentAttendanceStatus = StudentAttendanceStatus.Present,
    val sections: List<Section> = emptyList(),
    val section: SectionFilter = SectionFilter.All,
    val sortByName: Boolean = true,
    val absentStreaks: Map<Int, Int> = emptyMap(),
    val canEdit: Boolean = true,
    // Status / flow
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val lastSave: SaveSummary? = null,
    val saveFailed: Boolean = false,
    val askPastDate: Boolean = false,
    val pastDatesConfirmed: Set<LocalDate> = emptySet(),
    val askHoliday: Boolean = false,
    val askLeaveUnsaved: Boolean = false,
    val askClearDay: Boolean = false,
    val isDeleting: Boolean = false,
    val historyFor: StudentAttendanceItem? = null,
    val historyMonth: LocalDate = newLocalDate(),
    val history: List<Attendance> = emptyList(),
    val remarkEnabled: Boolean = true,
    val remarkEditing: Boolean = false,
    val remarkDraft: String = "",
    val remarkSaving: Boolean = false,
    val messaging: Boolean = false,
    val msgStatuses: Set<StudentAttendanceStatus> = setOf(StudentAttendanceStatus.Absent, StudentAttendanceStatus.Leave),
    val msgExcluded: Set<Int> = emptySet(),
    val showHoldHint: Boolean = false,
    val nextBatch: NextBatch? = null,
    val cornerTap: Boolean = true,
    val showCornerIcons: Boolean = false,
    val countFilter: CountFilter? = null,
    val filterKeep: Set<Int> = emptySet(),
    val snack: AttendanceSnack? = null,
    val showGuide: Boolean = false,
    val guideMustFinish: Boolean = false,
    val pendingRemarks: Map<Int, String> = emptyMap(),
    val msgSending: Boolean = false,
)
