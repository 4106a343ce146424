package ui.attendance.staff

import data.localDb.enumPackage.StaffAttendanceStatus

// Groups staff by their attendance status; NotMarked covers staff without one.
enum class StaffCountFilter {
    NotMarked,
    Present,
    Absent,
    HalfDay;

    fun matches(status: StaffAttendanceStatus?): Boolean = when (this) {
        // A null status counts as NotMarked; the other filters need an exact status match.
        NotMarked -> status == null
        Present -> status == StaffAttendanceStatus.Present
        Absent -> status == StaffAttendanceStatus.Absent
        HalfDay -> status == StaffAttendanceStatus.HalfDay
    }
}
