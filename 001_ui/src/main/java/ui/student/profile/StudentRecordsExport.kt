/*
 * Turns a student's profile, batch periods, fee summary and attendance marks into two export
 * forms: a list of JSON objects with six fixed string columns for a spreadsheet, and an HTML table
 * of attendance by month. The months function groups raw marks into MonthLine values, and both
 * excelRows and attendanceHtml read those values. The pairs that batchPeriods returns are the
 * batches argument that excelRows expects. Nothing is stored between calls, so each function
 * depends only on its arguments.
 */
package ui.student.profile

import data.domain.model.Attendance
import data.domain.model.Student
import data.domain.useCaseModel.StudentFeeSummaryItem
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import ui.student.repository.model.BatchDetails
import utils.DateFormat
import utils.getCurrencyFormat
import utils.getMonthNameOfFee
import utils.getStringFromDate

/**
 * Builds a student's full records — profile, batches, fee receipts + dues and
 * attendance by month/day — as Excel sheet rows and as HTML for a PDF.
 */
object StudentRecordsExport {

    /**
     * One month-and-batch bucket of marks, where month is the first day of that month and
     * absentDays and leaveDays are sorted day-of-month numbers.
     */
    data class MonthLine(
        val month: LocalDate,
        val batch: String,
        val present: Int,
        val absent: Int,
        val leave: Int,
        val holiday: Int,
        val absentDays: List<Int>,
        val leaveDays: List<Int>
    )

    /**
     * dmy formats every date cell, and monthName joins the MMM-formatted month with the numeric
     * year.
     */
    private fun dmy(date: LocalDate) = getStringFromDate(date, DateFormat.DD_MM_YYYY)
    private fun monthName(date: LocalDate) = "${getStringFromDate(date, DateFormat.MMM)} ${date.year}"

    /**
     * Only Monthly and Quarterly fees get a suffix naming the months covered, so other fee types
     * show just the type name inside the parentheses of Detail.
     */
    private fun period(type: FeeType, from: LocalDate?, till: LocalDate?): String =
        if (type == FeeType.Monthly || type == FeeType.Quarterly) " • ${getMonthNameOfFee(from, till)}" else ""

    /** Sorted day-of-month numbers on which the student was marked with the given status. */
    private fun monthDays(records: List<Attendance>, status: StudentAttendanceStatus): List<Int> =
        records.filter { it.attendanceStatus == status }
            .map { it.attendanceDate.dayOfMonth }
            .sorted()

    /** One line per month and batch with the mark counts, newest month first, then by batch name. */
    fun months(marks: List<Attendance>, batchNames: Map<Int, String>): List<MonthLine> =
        marks.groupBy {
            // The key pairs the month's first day with the batch relation id, so marks in one
            // month across two batches give two lines, and an id missing from batchNames gives an
            // empty batch name.
            LocalDate(it.attendanceDate.year, it.attendanceDate.month, 1) to it.batchStudentRelationId
        }.map { (key, records) ->
            MonthLine(
                month = key.first,
                batch = batchNames[key.second].orEmpty(),
                present = records.count { it.attendanceStatus == StudentAttendanceStatus.Present },
                absent = records.count { it.attendanceStatus == StudentAttendanceStatus.Absent },
                leave = records.count { it.attendanceStatus == StudentAttendanceStatus.Leave },
                holiday = records.count { it.attendanceStatus == StudentAttendanceStatus.Holiday },
                absentDays = monthDays(records, StudentAttendanceStatus.Absent),
                leaveDays = monthDays(records, StudentAttendanceStatus.Leave)
            )
        }.sortedWith(compareByDescending<MonthLine> { it.month }.thenBy { it.batch })

    /**
     * Runs of characters other than ASCII letters and digits become one underscore, and edge
     * underscores are trimmed, e.g. "  X  y! " becomes "X_y". A name with no ASCII letters or
     * digits falls back to "student", and slashes in the date become dashes so they do not act as
     * path separators.
     */
    fun fileName(student: Student, today: LocalDate): String {
        val safeName = student.name.trim().replace(Regex("[^A-Za-z0-9]+"), "_").trim('_').ifEmpty { "student" }
        return "Records_${safeName}_${dmy(today).replace("/", "-")}"
    }

    /**
     * Batch name + its period ("<join date> – <end date>", or "– now" while still enrolled).
     */
    fun batchPeriods(list: List<BatchDetails>): List<Pair<String, String>> =
        list.map { batch ->
            batch.batchName to "${dmy(batch.joinDate)} – ${batch.endDate?.let { dmy(it) } ?: "now"}"
        }

    /**
     * The full records as a flat grid — no section-title rows, just a consistent
     * Section / Date / Batch / Detail / Amount / Note set of columns. Profile rows
     * leave the money columns blank; fee rows fill them; attendance day rows carry the mark in
     * Detail and the remark in Note.
     */
    fun excelRows(
        student: Student,
        batches: List<Pair<String, String>>,
        fees: StudentFeeSummaryItem?,
        marks: List<Attendance>?,
        batchNames: Map<Int, String>
    ): List<JsonObject> {
        // Rows are appended in output order: profile, batches, payments, dues, totals, attendance
        // months, then attendance days.
        val rows = mutableListOf<JsonObject>()
        // Every row writes all six keys, even empty ones, so each object has the same columns in
        // the same key order.
        fun row(section: String, date: String, batch: String, detail: String, amount: String, note: String) {
            rows += buildJsonObject {
                put("Section", JsonPrimitive(section))
                put("Date", JsonPrimitive(date))
                put("Batch", JsonPrimitive(batch))
                put("Detail", JsonPrimitive(detail))
                put("Amount", JsonPrimitive(amount))
                put("Note", JsonPrimitive(note))
            }
        }

        // Profile rows are skipped when the value is missing or blank.
        fun profile(label: String, value: String?) {
            // isNullOrBlank smart-casts value to non-null, so the trim call needs no null check.
            if (!value.isNullOrBlank()) row("Profile", "", "", label, "", value.trim())
        }

        profile("Name", student.name)
        profile("Father", student.father)
        profile("Mother", student.mother)
        profile("Mobile", student.mobileT)
        // The WhatsApp number becomes null, and so is skipped, when it equals the mobile number,
        // which avoids a duplicate row.
        profile("WhatsApp", student.mobileW.takeIf { it != student.mobileT })
        profile("Roll no", student.rollNumber?.toString())
        profile("Date of birth", student.dob?.let { dmy(it) })
        profile("Address", student.address)
        profile("School", student.schoolName)
        profile("Class", student.standard)

        // The formatted period from batchPeriods goes in the Date column and the batch name goes
        // in Batch.
        batches.forEach { (name, period) -> row("Batch", period, name, "Enrolled", "", "") }

        // A null summary adds no payment, due or total rows. Receipts are sorted oldest first, and
        // each fee payment inside a receipt gets its own row with the same date and receipt
        // details.
        fees?.let { summary ->
            summary.collectedFees.sortedBy { it.paymentDate }.forEach { receipt ->
                receipt.feePayments.forEach { fp ->
                    val note = listOfNotNull(
                        receipt.receiptNo.takeIf { it.isNotBlank() }?.let { "Receipt $it" },
                        receipt.paymentMode.name,
                        fp.discount.takeIf { it > 0 }?.let { "Discount ${getCurrencyFormat(it)}" },
                        fp.lateFee.takeIf { it > 0 }?.let { "Late fee ${getCurrencyFormat(it)}" }
                    ).joinToString(" · ")
                    // Example note: receipt "12", mode Cash, no discount and a late fee of 50 give
                    // "Receipt 12 · Cash · Late fee " followed by 50 in currency format.
                    row(
                        "Payment", dmy(receipt.paymentDate), receipt.batch.batchName,
                        "${fp.feeCategoryName ?: ""} (${fp.feeType.name}${period(fp.feeType, fp.fromDate, fp.toDate)})",
                        getCurrencyFormat(fp.paidAmount), note
                    )
                }
            }
            // Only dues with a positive amount are listed, and a null dueItem or list adds no
            // rows. Date is left empty when dueFromDate is null.
            summary.dueItem?.dueFeeItemDataList?.filter { it.dueFeeAmount > 0 }?.forEach { d ->
                row(
                    "Due", d.dueFromDate?.let { dmy(it) }.orEmpty(), d.batchName,
                    "${d.feeCategoryName.trim()} (${d.feeType.name}${period(d.feeType, d.dueFromDate, d.dueTillDate)})",
                    getCurrencyFormat(d.dueFeeAmount), "Still to pay"
                )
            }
            // Both totals come from the summary's own fields rather than being summed from the
            // rows above.
            row("Total", "", "", "Paid", getCurrencyFormat(summary.totalCollected), "")
            row("Total", "", "", "Still to pay", getCurrencyFormat(summary.totalDue), "")
        }

        // A null marks list adds no attendance rows. Month summaries come first, newest month
        // first, and then every single mark follows, newest date first.
        marks?.let { attendance ->
            months(attendance, batchNames).forEach { m ->
                val note = listOfNotNull(
                    m.absentDays.takeIf { it.isNotEmpty() }?.let { "Absent on ${it.joinToString(", ")}" },
                    m.leaveDays.takeIf { it.isNotEmpty() }?.let { "Leave on ${it.joinToString(", ")}" }
                ).joinToString(" · ")
                row(
                    "Attendance month", monthName(m.month), m.batch,
                    "Present ${m.present} · Absent ${m.absent} · Leave ${m.leave} · Holiday ${m.holiday}",
                    "", note
                )
            }
            // Detail holds the status enum name, and a null remark gives an empty Note.
            attendance.sortedByDescending { it.attendanceDate }.forEach { day ->
                row(
                    "Attendance day", dmy(day.attendanceDate), batchNames[day.batchStudentRelationId].orEmpty(),
                    day.attendanceStatus.name, "", day.remark.orEmpty()
                )
            }
        }

        return rows
    }

    /**
     * The ampersand is replaced first so that the entities added by the later replacements are not
     * escaped again.
     */
    private fun esc(text: String) = text
        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    /**
     * The style strings are inlined on every cell, and print-color-adjust keeps the blue header
     * background when the HTML is printed.
     */
    fun attendanceHtml(months: List<MonthLine>): String {
        val th = "padding: .6rem .8rem; color: #fff; font-size: .85rem; text-align: left; font-weight: 500; -webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;"
        val td = "padding: .55rem .8rem; color: #6a7898; font-size: .8rem; font-weight: 500; border-bottom: 1px solid #f0f0f0;"
        // An empty list gives one centered row that spans all seven columns. Otherwise the last
        // cell holds the day lists, e.g. "A: 3, 17<br>L: 9".
        val rows = if (months.isEmpty())
            "<tr><td colspan=\"7\" style=\"$td text-align:center;\">No attendance marked</td></tr>"
        else months.joinToString("") { m ->
            val days = listOfNotNull(
                m.absentDays.takeIf { it.isNotEmpty() }?.let { "A: ${it.joinToString(", ")}" },
                m.leaveDays.takeIf { it.isNotEmpty() }?.let { "L: ${it.joinToString(", ")}" }
            ).joinToString("<br>")
            "<tr>" +
                "<td style=\"$td\">${monthName(m.month)}</td>" +
                "<td style=\"$td\">${esc(m.batch)}</td>" +
                "<td style=\"$td\">${m.present}</td>" +
                "<td style=\"$td\">${m.absent}</td>" +
                "<td style=\"$td\">${m.leave}</td>" +
                "<td style=\"$td\">${m.holiday}</td>" +
                "<td style=\"$td\">$days</td>" +
                "</tr>"
        }
        // The result has no html or body element, so it is a fragment of a heading plus a table,
        // and trimIndent removes the common leading indentation.
        return """
      <div style="margin: 2rem 0 1rem"><h3 style="color: #263449; font-size: 1.4rem; font-weight: 500; margin-bottom: 1rem;">Attendance by month</h3></div>
      <table style="width: 100%; margin: 10px 0 20px; border-collapse: collapse">
        <thead style="background: #3692fc !important;"><tr>
          <th style="$th">Month</th><th style="$th">Batch</th><th style="$th">Present</th><th style="$th">Absent</th><th style="$th">Leave</th><th style="$th">Holiday</th><th style="$th">Absent / leave days</th>
        </tr></thead>
        <tbody>$rows</tbody>
      </table>
    """.trimIndent()
    }

}
