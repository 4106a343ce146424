package ui.attendance

import data.localDb.enumPackage.StudentAttendanceStatus

/** Filter that matches one saved status. NotMarked matches a null status. */
enum class CountFilter {
    NotMarked, Present, Absent, Leave;

    /**
     * The when is exhaustive, so each new constant must get its own branch here.
     */
    fun matches(status: StudentAttendanceStatus?): Boolean = when (this) {
        NotMarked -> status == null
        Present -> status == StudentAttendanceStatus.Present
        Absent -> status == StudentAttendanceStatus.Absent
        Leave -> status == StudentAttendanceStatus.Leave
    }
}
