package ui.attendance.staff

import data.domain.model.StaffAttendance
import data.localDb.enumPackage.StaffAttendanceStatus
import kotlinx.datetime.LocalDate
import repository.StaffKioskPhoto
import ui.staff.attendance.model.StaffAttendanceUiItem
import utils.newLocalDate

/**
 * Immutable screen state, so every change goes through copy() and replaces the whole value. The
 * defaults describe the screen before its first load: isLoading starts true with empty lists and
 * maps, so nothing is shown as loaded yet. Nullable fields use null for "nothing open" or "no
 * filter", as the comments on viewingPhoto and countFilter say.
 */
data class StaffAttendanceUiState(
    val date: LocalDate = newLocalDate(),
    val staff: List<StaffAttendanceUiItem> = emptyList(),
    val draft: Map<Int, StaffAttendanceStatus> = emptyMap(),
    val edits: Map<Int, StaffAttendanceUiItem> = emptyMap(),
    val tapMode: StaffAttendanceStatus = StaffAttendanceStatus.Present,
    val canEdit: Boolean = true,
    val canDelete: Boolean = false,
    val canSeePay: Boolean = false,
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val saveFailed: Boolean = false,
    val lastSaved: Int? = null,
    val askPastDate: Boolean = false,
    val askMissingHours: Int = 0,
    /** Staff whose history is open in the sheet. */
    val sheetFor: StaffAttendanceUiItem? = null,
    val sheetMonth: LocalDate = newLocalDate(),
    val sheetHistory: List<StaffAttendance> = emptyList(),
    val hourlyTab: Boolean = false,
    /** Typical worked hours per day, keyed by staff id. */
    val usualHours: Map<Int, Double> = emptyMap(),
    /** Staff whose hours are being picked. */
    val pickingHoursFor: StaffAttendanceUiItem? = null,
    /** Show the short usage hint that teaches holding a row to set a status. */
    val showHoldHint: Boolean = false,
    /** Show the staff kiosk check-ins logged for this day. */
    val showKioskPhotos: Boolean = false,
    val kioskPhotos: Map<Int, List<StaffKioskPhoto>> = emptyMap(),
    /** Kiosk photo open in the full-size viewer (null = closed). */
    val viewingPhoto: String? = null,
    val cornerTap: Boolean = true,
    val showGuide: Boolean = false,
    val guideMustFinish: Boolean = false,
    /** Chosen roster filter — null = everyone. */
    val countFilter: StaffCountFilter? = null,
    val filterKeep: Set<Int> = emptySet()
)
