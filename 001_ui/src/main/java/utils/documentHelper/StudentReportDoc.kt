/*
 * Renders a student's attendance and exam records as one HTML fragment for a printed report card.
 * attendanceAndExamSummary lays out two tables. It fills their header cells through
 * attendanceAndExamSummaryTableHeader and their body rows through
 * attendanceAndExamSummaryTableRow. The exam table closes with a footer that examTotalLine builds
 * from the same exam list. Row cell text passes through esc before it goes into the markup, while
 * header labels are inserted as given.
 */
package utils.documentHelper

import data.domain.useCaseModel.StudentReportCardAttendanceModel
import data.domain.useCaseModel.StudentReportCardExamModel
import utils.DateFormat
import utils.getExamMarksString
import utils.getStringFromDate

/**
 * Each attendance model yields one five-cell row and each exam model yields one six-cell row, in
 * list order. An empty list leaves a table with headers and no body rows, and with no exams the
 * footer reports 0 Exams and no percentage. An absent exam keeps its date, subject, total marks
 * and remark but shows AB for both gained marks and percentage, so no score is printed for an exam
 * that was not sat.
 */
fun attendanceAndExamSummary(
    attendanceSummary: List<StudentReportCardAttendanceModel>,
    examSummary: List<StudentReportCardExamModel>,
): String {
    return """
        <div style="color: #263449; font-size: 16px;">
            <h2 style="color: #3692fc; font-size: 1.5rem; margin-bottom: 16px;">Attendance Summary</h2>
            ${
        """
        <table style="width: 100%; margin-bottom: 24px; border-collapse: collapse; color: #6a7898;">
            <thead>
                <tr>
                    ${attendanceAndExamSummaryTableHeader("Batch/Class")}
                    ${attendanceAndExamSummaryTableHeader("Present")}
                    ${attendanceAndExamSummaryTableHeader("Absent ")}
                    ${attendanceAndExamSummaryTableHeader("Leave")}
                    ${attendanceAndExamSummaryTableHeader("Holiday")}
                </tr>
            </thead>
            <tbody>
                ${
            attendanceSummary.joinToString("") {
                attendanceAndExamSummaryTableRow(
                    it.batchName,
                    it.presentCount.toString(),
                    it.absentCount.toString(),
                    it.leaveCount.toString(),
                    it.holidayCount.toString()
                )
            }
        }
            </tbody>
        </table>
    """.trimIndent()
    }
            <h2 style="color: #3692fc; font-size: 1.5rem; margin-bottom: 16px;">Exam Summary</h2>
            ${
        """
        <table style="width: 100%; margin-bottom: 24px; border-collapse: collapse; color: #6a7898;">
            <thead>
                <tr>
                    ${attendanceAndExamSummaryTableHeader("Date")}
                    ${attendanceAndExamSummaryTableHeader("Subject")}
                    ${attendanceAndExamSummaryTableHeader("Total Marks")}
                    ${attendanceAndExamSummaryTableHeader("Gained Marks")}
                    ${attendanceAndExamSummaryTableHeader("Percentage")}
                    ${attendanceAndExamSummaryTableHeader("Remark")}
                </tr>
            </thead>
            <tbody>
                ${
            examSummary.joinToString("") {
                if (it.isPresent) {
                    attendanceAndExamSummaryTableRow(
                        getStringFromDate(it.date, DateFormat.DD_MMM),
                        it.topic,
                        getExamMarksString(it.totalMarks),
                        getExamMarksString(it.gainMarks),
                        "${getExamMarksString(it.percentage)} %",
                        it.remarks
                    )
                } else {
                    attendanceAndExamSummaryTableRow(
                        getStringFromDate(it.date, DateFormat.DD_MMM),
                        it.topic,
                        getExamMarksString(it.totalMarks),
                        "AB",
                        "AB",
                        it.remarks,
                    )
                }
            }
        }           
            </tbody>
            <tfoot style="border-inline: 2px solid #eef0f3; background: #eef0f3 !important;">
                <tr>
                    <td colspan="6" style="text-align: center;font-size: 1.2rem;color: #263449 !important;padding: 1rem;margin: 1.5rem 0;font-weight: 500;-webkit-print-color-adjust: exact !important;print-color-adjust: exact !important;">
                        ${examTotalLine(examSummary)}
                    </td>
                </tr>
            </tfoot>            
        </table>
    """.trimIndent()
    }
        </div>
    """.trimIndent()
}

/** One-line summary of the exam totals (only exams the student sat) for the printed report. */
private fun examTotalLine(exams: List<StudentReportCardExamModel>): String {
    // Only exams the student sat feed both sums, so a missed exam lowers neither gained nor total.
    // For example, sitting 45 of 50 and 30 of 50 and missing one gives 75 of 100, a 75 percent
    // figure, and an absent in 1 suffix.
    val sat = exams.filter { it.isPresent }
    val gained = sat.sumOf { it.gainMarks }
    val total = sat.sumOf { it.totalMarks }
    // The percentage part is left empty when total is not positive, so no division happens for an
    // empty list, for all exams missed, or for sat exams that all carry zero total marks.
    val percent = if (total > 0) " (${getExamMarksString(gained * 100 / total)}%)" else ""
    // Every exam not in sat counts as missed, and the suffix below is appended only when this
    // count is above zero.
    val absent = exams.size - sat.size
    return "Total Gained$percent ${getExamMarksString(gained)}/${getExamMarksString(total)} " +
            "From ${sat.size} Exams${if (absent > 0) " (absent in $absent)" else ""}"
}

/**
 * Wraps one label in a styled th cell without escaping it; every caller here passes a literal
 * label.
 */
private fun attendanceAndExamSummaryTableHeader(content: String): String = """
    <th style="padding: 1rem; background: #3692fc; color: #fff; font-size: 1rem; text-align: left; font-weight: 500; border: 1px solid #e5e7eb;">$content</th>
""".trimIndent()

/**
 * Emits one escaped td per argument, in argument order. The argument count must match the header
 * count of the table the row goes into: five for attendance and six for exams.
 */
private fun attendanceAndExamSummaryTableRow(vararg content: String): String =
    "<tr style=\"background: #fff;\">${
        content.joinToString("") {
            "<td style=\"padding: 1rem; color: #6a7898; font-size: 1rem; border: 1px solid #e5e7eb;\">${it.esc()}</td>"
        }
    }</tr>"

/**
 * Replaces & first so that the ampersands added by the later < and > replacements are not escaped
 * a second time.
 */
private fun String.esc() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
