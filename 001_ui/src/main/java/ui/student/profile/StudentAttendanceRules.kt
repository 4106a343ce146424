package ui.student.profile

import data.domain.model.Attendance
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus

/**
 * Pure attendance maths. Present/Absent count toward the rate; other statuses don't.
 */
object StudentAttendanceRules {

    /**
     * The returned grid is Monday-first, padded with blank cells, and its size is always a
     * multiple of 7.
     */
    fun calendar(month: LocalDate, marks: List<Attendance>, today: LocalDate): List<CalendarDay> {
        val monthStart = LocalDate(month.year, month.month, 1)
        // Day count from next month's first day minus this one's, e.g. 29 in a leap-year February.
        val length = (monthStart.plus(DatePeriod(months = 1)).toEpochDays() - monthStart.toEpochDays()).toInt()
        // If one day has several marks, the last in the list wins.
        val byDay = marks
            .filter { it.attendanceDate.year == monthStart.year && it.attendanceDate.month == monthStart.month }
            .associate { it.attendanceDate.day to it.attendanceStatus }

        val cells = mutableListOf<CalendarDay>()
        repeat(monthStart.dayOfWeek.ordinal) { cells += CalendarDay(null, null, false) } // leading blanks, week starts Monday
        for (day in 1..length) {
            val date = LocalDate(monthStart.year, monthStart.month, day)
            // Today itself is not future; only later days are.
            cells += CalendarDay(day, byDay[day], future = date > today)
        }
        while (cells.size % 7 != 0) cells += CalendarDay(null, null, false) // complete the final week
        return cells
    }

    fun count(marks: List<Attendance>, status: StudentAttendanceStatus): Int =
        marks.count { it.attendanceStatus == status }

    /** Present ÷ (Present + Absent) as an integer percentage, rounded. Null when nothing has counted. */
    fun percent(marks: List<Attendance>): Int? {
        val p = count(marks, StudentAttendanceStatus.Present)
        val counted = p + count(marks, StudentAttendanceStatus.Absent)
        // Adding counted / 2 rounds half up, e.g. 2 of 3 gives (200 + 1) / 3 = 67.
        return if (counted == 0) null else (p * 100 + counted / 2) / counted
    }

    /** The last [months] months (oldest first), each with its rate. */
    fun history(marks: List<Attendance>, today: LocalDate, months: Int = 6): List<MonthShare> =
        (months - 1 downTo 0).map { back ->
            val m = LocalDate(today.year, today.month, 1).plus(DatePeriod(months = -back)) // back may be 0
            val inMonth = marks.filter { it.attendanceDate.year == m.year && it.attendanceDate.month == m.month }
            // A month with no Present or Absent marks gets a null rate.
            MonthShare(m, percent(inMonth))
        }
}
