package ui.attendance.staff

import data.localDb.enumPackage.SalaryType
import data.localDb.enumPackage.StaffAttendanceStatus
import ui.staff.attendance.model.StaffAttendanceUiItem
import utils.newLocalDate

/** Staff paid by the hour. */
val StaffAttendanceUiState.hourlyStaff: List<StaffAttendanceUiItem>
    get() = staff.filter { it.salaryType == SalaryType.Hourly }

/**
 * The complement of hourlyStaff, so each staff item lands in exactly one list.
 */
val StaffAttendanceUiState.otherStaff: List<StaffAttendanceUiItem>
    get() = staff.filter { it.salaryType != SalaryType.Hourly }

/** Hourly and other staff coexist → show the tabs; otherwise there's nothing to switch between. */
val StaffAttendanceUiState.showTabs: Boolean get() = hourlyStaff.isNotEmpty() && otherStaff.isNotEmpty()

/**
 * With only hourly staff this is true whatever hourlyTab says; with no hourly staff it is always
 * false.
 */
val StaffAttendanceUiState.showingHourly: Boolean get() = hourlyStaff.isNotEmpty() && (hourlyTab || otherStaff.isEmpty())

/**
 * Number of unsaved changes across the draft and the edits.
 */
val StaffAttendanceUiState.changeCount: Int
    get() = StaffDraft.changes(staff, draft, edits).size

val StaffAttendanceUiState.counts: Map<StaffAttendanceStatus?, Int>
    get() = StaffDraft.counts(staff, draft)

/**
 * This reads only each item's status and ignores the draft, unlike counts.
 */
val StaffAttendanceUiState.markedCount: Int get() = staff.count { it.status != null }

val StaffAttendanceUiState.isPastDate: Boolean get() = date < newLocalDate()

/** Corner-tap faces show only when enabled, not in the hourly view, and with non-hourly staff present. */
val StaffAttendanceUiState.cornerFaces: Boolean get() = cornerTap && !showingHourly && otherStaff.isNotEmpty()
