/*
 * One calendar cell: optional day number, optional attendance status, future flag.
 */
package ui.student.profile

import data.localDb.enumPackage.StudentAttendanceStatus

data class CalendarDay(val day: Int?, val status: StudentAttendanceStatus?, val future: Boolean)
