package utils.documentHelper

import data.domain.model.Attendance
import kotlinx.datetime.LocalDate
import utils.DateFormat
import utils.getStringFromDate

/**
 * One student's attendance report for the month of [month]: the counts per status and a row per
 * marked day, on the standard page with [title] and the print [date].
 */
fun attendanceReportPage(
    institute: InstituteDetails,
    student: StudentDetails,
    title: String,
    month: LocalDate,
    marks: List<Attendance>,
    date: LocalDate,
): String {
    val days = marks.filter { it.attendanceDate.year == month.year && it.attendanceDate.month == month.month }
        .sortedBy { it.attendanceDate }
    val counts = days.groupingBy { it.attendanceStatus }.eachCount()
        .entries.joinToString(" · ") { (status, n) -> "${status.name}: $n" }
    val rows = days.joinToString("") {
        "<tr><td>${getStringFromDate(it.attendanceDate, DateFormat.DD_MM_YYYY)}</td><td>${it.attendanceStatus.name}</td><td>${DocFamilies.esc(it.remark)}</td></tr>"
    }
    val table = """<p style="color: #263449; font-size: 16px;">$counts</p>
        <table style="width: 100%; border-collapse: collapse; color: #6a7898;">$rows</table>"""
    return HtmlTemplates.page(
        institute, student,
        DocDetails(title, getStringFromDate(month, DateFormat.MMM_YYYY_SQL), getStringFromDate(date, DateFormat.EEEE_DD_MMM_YYYY)),
        table,
    )
}
