/*
 * Builds printable A4 documents as HTML strings: fee summaries, salary slips, registration forms,
 * admit cards, report cards and timetables. Each public renderer first resolves its style tokens
 * with DocFamilies.tokens. It then assembles a body string from the private helpers here and the
 * DocFamilies primitives, and passes it to page, which adds the header, title and signature rows
 * and wraps the whole with pageA4. Styling branches on the FamilyTokens checks (isMinimal,
 * isElegant, isFresh, family), so one layout serves every design family. Values are escaped with
 * DocFamilies.esc or attr where markup is built here; otherwise they are handed to
 * DocFamilies.table as cell text.
 */
package utils.documentHelper

import data.domain.model.Student
import data.domain.useCaseModel.StudentReportCardAttendanceModel
import data.domain.useCaseModel.StudentReportCardExamModel
import ui.timetable.timetableGrid.dayEntries
import ui.timetable.timetableGrid.formatMinutes
import ui.timetable.timetableSetup.TimetableSetupUiState
import utils.CurrencyString
import utils.DateFormat
import utils.getCurrencyFormat
import utils.getExamMarksString
import utils.getStringFromDate

// Page-shaped (A4) family renderers. Each page is laid out as
// header → title → party → body → signatures and is returned as a complete
// self-styled HTML document string.
object DocFamilyPages {

    /**
     * This is a getter, so CurrencyString.currency is read on every use rather than captured once
     * when the object is created; a currency change shows up in the next document built.
     */
    private val cur get() = CurrencyString.currency

    // ---- shared page scaffolding ----

    private fun page(
        f: FamilyTokens, inst: InstituteDetails, title: String, no: String?,
        date: String?, party: String, body: String, signs: List<String>, alert: Boolean = false
    ): String {
        // The same cleaned copy feeds both the header and the signature block, so the two always
        // describe the institute identically.
        val inst2 = DocFamilies.cleanInstitute(inst, true, true)
        val content = buildString {
            append(DocFamilies.header(f, inst2, alert))
            // A null date becomes an empty string, both here and in the signature block below.
            append(DocFamilies.title(f, title, no, date.orEmpty(), alert))
            append(party)
            append(body)
            // This is an empty div with flex:1. When the page content is laid out as a flex
            // column, it takes up the spare height and pushes the signature block toward the
            // bottom of the page.
            append("<div style=\"flex:1\"></div>")
            append(DocFamilies.signs(f, inst2, signs, date.orEmpty(), alert))
        }
        return DocFamilies.pageA4(f, content)
    }

    private fun softBox(f: FamilyTokens, inner: String): String {
        // The order of checks matters: a "boxed" table style wins even for minimal or elegant
        // families, and only the remaining families get the tinted, rounded fallback.
        val style = when {
            f.table == "boxed" -> "border:1px solid #cbd5e1;"
            f.isMinimal() -> "border-top:1px solid #111;border-bottom:1px solid #111;"
            f.isElegant() -> "border-left:3px solid ${f.accent2};background:#fbf8f1;"
            else -> "background:${f.tint};border-radius:${f.radius};"
        }
        // The print-color-adjust rules keep the tint and border colours when the page is printed
        // instead of letting the browser drop backgrounds.
        return "<div style=\"${style}padding:14px 16px;margin-bottom:16px;font-size:13px;" +
            "color:${f.soft};line-height:1.6;-webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;\">$inner</div>"
    }

    /**
     * Each pair is rendered as "key: value" with the value in bold ink colour. Both parts are
     * escaped, and the row wraps inside a softBox when it is too wide.
     */
    private fun stats(f: FamilyTokens, items: List<Pair<String, String>>): String =
        softBox(
            f,
            "<div style=\"display:flex;justify-content:space-between;flex-wrap:wrap;gap:8px\">" +
                items.joinToString("") { (k, v) ->
                    "<span>${DocFamilies.esc(k)}: <b style=\"color:${f.ink}\">${DocFamilies.esc(v)}</b></span>"
                } + "</div>"
        )

    /**
     * The default width of 50% puts two fields side by side in a flex-wrap row; callers pass
     * "100%" to give a field its own line. A null, blank or literal "null" value is shown as "-".
     * Because of pre-wrap, newlines in the value, such as those in the address, are rendered as
     * line breaks.
     */
    private fun field(f: FamilyTokens, k: String, v: String?, w: String = "50%"): String {
        val under = if (f.isMinimal()) "#111" else if (f.isElegant()) f.accent2 else "#d0d5dd"
        val klab = if (f.isMinimal()) "letter-spacing:1.5px;text-transform:uppercase;" else ""
        return "<div style=\"width:$w;box-sizing:border-box;padding:0 10px 12px 0\">" +
            "<div style=\"font-size:11px;color:${f.soft};$klab\">${DocFamilies.esc(k)}</div>" +
            "<div style=\"font-size:14px;color:${f.ink};border-bottom:1px ${if (f.isElegant()) "dotted" else "solid"} $under;" +
            "padding:3px 0 4px;min-height:18px;white-space:pre-wrap\">${DocFamilies.esc(v?.takeIf { it.isNotBlank() && it != "null" } ?: "-")}</div></div>"
    }

    /**
     * When there is no URL, a same-sized "Photo" placeholder box is drawn instead, so the
     * surrounding flex layout does not shift. Corners are rounded only for Fresh families and
     * Modern.
     */
    private fun photo(f: FamilyTokens, url: String?, w: Int = 110, h: Int = 130): String {
        val radius = if (f.isFresh() || f.family == DesignFamily.Modern) "10px" else "0"
        return if (!url.isNullOrBlank())
            "<img src=\"${DocFamilies.attr(url)}\" alt=\"\" style=\"width:${w}px;height:${h}px;" +
                "object-fit:cover;border-radius:$radius;flex:0 0 auto\"/>"
        else "<div style=\"width:${w}px;height:${h}px;flex:0 0 auto;border:1px ${if (f.isMinimal()) "solid #111" else "dashed ${f.soft}"};" +
            "border-radius:${radius};display:flex;align-items:center;justify-content:center;font-size:12px;color:${f.soft};" +
            "background:${if (f.isMinimal()) "#fff" else "#fafbfc"}\">Photo</div>"
    }

    /**
     * Drops nulls, blank strings and the literal text "null". For example, nonBlank("Tuition",
     * null, "null", " ") returns ["Tuition"], which callers then map or join.
     */
    private fun nonBlank(vararg s: String?): List<String> =
        s.filterNotNull().filter { it.isNotBlank() && it != "null" }

    // ===================== FEE SUMMARY =====================

    fun feeSummary(family: DesignFamily, institute: InstituteDetails, student: StudentDetails, doc: DocDetails, d: FeeSummaryDetails): String {
        val f = DocFamilies.tokens(family)
        val body = buildString {
            append(DocFamilies.sub(f, "Payments received", false))
            // An empty list shows a short message in a soft box instead of an empty table.
            if (d.collectedFees.isEmpty()) append(softBox(f, "No fees collected yet"))
            else append(
                DocFamilies.table(
                    f, listOf("Date", "Receipt", "Fee", "Mode", "Amount"),
                    d.collectedFees.map {
                        // The fee label and type are joined with " · " after blanks are removed.
                        // For example, "Term 1" and "Tuition" give "Term 1 · Tuition"; if both are
                        // missing, the cell is empty.
                        listOf(
                            it.date, it.receiptNo,
                            nonBlank(it.feeLabel, it.feeType).joinToString(" · "), it.paymentMode, "$cur${it.amount}"
                        )
                    },
                    false, setOf(4), 13, 8
                )
            )
            append(DocFamilies.total(f, "Total collected", "$cur${d.totalCollected}", false))

            append(DocFamilies.sub(f, "Pending dues", true))
            // The total line and the late-fee reminder are only added when there is at least one
            // pending due.
            if (d.dueFees.isEmpty()) append(softBox(f, "No pending dues"))
            else {
                append(
                    DocFamilies.table(
                        f, listOf("Fee", "Type", "Amount", "Due date"),
                        d.dueFees.map { listOf(it.feeLabel ?: "", it.feeType ?: "", "$cur${it.amount ?: ""}", it.dueDate ?: "") },
                        true, setOf(2), 13, 8
                    )
                )
                append(DocFamilies.total(f, "Total due", "$cur${d.totalDue}", true))
                append(
                    "<div style=\"font-size:13px;color:${f.soft};margin:-6px 0 14px\">" +
                        "Please clear all pending dues by the due dates to avoid any late fees.</div>"
                )
            }
        }
        // Fee summaries carry no document number, and the student party block comes from
        // DocFamilies.studentParty.
        return page(f, institute, "Fee Summary", null, doc.date, DocFamilies.studentParty(f, student), body, listOf("Authorized Sign"))
    }

    // ===================== SALARY SLIP =====================

    fun salarySlip(family: DesignFamily, institute: InstituteDetails, staff: StaffDetails, doc: DocDetails, s: SalaryDetails): String {
        val f = DocFamilies.tokens(family)
        // A designation line appears only when position is non-blank, and the phone appears only
        // when it is non-blank.
        val party = DocFamilies.party(
            f, staff.name,
            nonBlank(staff.position).map { "Designation: $it" },
            nonBlank(staff.phone)
        )
        val body = buildString {
            // The whole attendance section, with its stats and earnings table, is skipped when the
            // slip has no attendance data.
            s.attendance?.let { a ->
                append(DocFamilies.sub(f, "Attendance · ${a.period}", false))
                // Present and Absent are always listed. Half day, Holiday and Paid leave appear
                // only when their counts are positive, and Hours and Usual check-in only when
                // present. Stats keep the insertion order shown.
                val stats = mutableListOf("Present" to "${a.present}")
                if (a.halfDay > 0) stats += "Half day" to "${a.halfDay}"
                stats += "Absent" to "${a.absent}"
                if (a.holiday > 0) stats += "Holiday" to "${a.holiday}"
                // Paid leave is a Double, so it goes through getExamMarksString rather than plain
                // interpolation; this lets fractional days such as 1.5 be shown.
                if (a.paidLeaveDays > 0.0) stats += "Paid leave" to getExamMarksString(a.paidLeaveDays)
                a.hours?.let { stats += "Hours" to it }
                a.usualIn?.let { stats += "Usual check-in" to it }
                append(stats(f, stats))
                // The base amount row is always shown; Bonus and Cut rows are added only when the
                // amount is greater than zero.
                val earnRows = mutableListOf(listOf("Earned for the marked days", "$cur${getCurrencyFormat(a.base)}"))
                if (a.bonus > 0) earnRows += listOf("Bonus", "$cur${getCurrencyFormat(a.bonus)}")
                if (a.cut > 0) earnRows += listOf("Cut", "$cur${getCurrencyFormat(a.cut)}")
                append(DocFamilies.table(f, listOf("From attendance", "Amount"), earnRows, false, setOf(1), 13, 9))
            }
            // A missing deduction is printed as the currency symbol followed by "0", while a
            // missing paid salary leaves just the currency symbol.
            append(
                DocFamilies.table(
                    f, listOf("Paid for", "Deduction", "Paid salary"),
                    listOf(
                        listOf(
                            s.paidFor ?: "", "$cur${s.deduction?.let { getCurrencyFormat(it) } ?: "0"}",
                            "$cur${s.paidSalary?.let { getCurrencyFormat(it) } ?: ""}"
                        )
                    ),
                    false, setOf(1, 2), 13, 9
                )
            )
            // The "Paid by …" sub-line is added only when a non-blank payment mode exists.
            append(
                DocFamilies.total(
                    f, "Net pay", "$cur${s.totalSalary?.let { getCurrencyFormat(it) } ?: ""}", false,
                    sub = s.paymentMode?.takeIf { it.isNotBlank() }?.let { "Paid by $it" }
                )
            )
            s.salaryRemark?.takeIf { it.isNotBlank() }?.let { append(DocFamilies.line(f, "Remark", it)) }
        }
        return page(f, institute, "Salary Slip", doc.number, doc.date, party, body, listOf("Employee Sign", "Authorized Sign"))
    }

    // ===================== STUDENT REGISTRATION =====================

    fun registration(
        family: DesignFamily, institute: InstituteDetails, title: String, date: String,
        student: Student, batches: List<AssignedBatchDetails>
    ): String {
        val f = DocFamilies.tokens(family)
        val body = buildString {
            append(DocFamilies.sub(f, "Student details", false))
            // The outer flex row holds a wrapping column of fields on the left and the photo on
            // the right. The student name takes the full column width, and later fields pair up
            // two per row.
            append("<div style=\"display:flex;gap:18px;margin-bottom:6px\"><div style=\"flex:1;display:flex;flex-wrap:wrap\">")
            append(field(f, "Student name", student.name, "100%"))
            append(field(f, "Date of birth", student.dob?.let { getStringFromDate(it, DateFormat.DD_MMM_YYYY) }))
            append(field(f, "Gender", student.gender.name))
            append(field(f, "School", student.schoolName))
            append(field(f, "Standard", student.standard))
            // This closes the field column, appends the photo beside it, and then closes the outer
            // row. The order must match the two divs opened above.
            append("</div>").append(photo(f, student.pic)).append("</div>")
            append("<div style=\"display:flex;flex-wrap:wrap\">")
            append(field(f, "Roll No.", student.rollNumber?.toString()))
            append(field(f, "Aadhar Card", student.aadharNumber))
            append(field(f, "Caste", student.caste))
            append("</div>")

            append(DocFamilies.sub(f, "Parents", false))
            append("<div style=\"display:flex;flex-wrap:wrap\">")
            append(field(f, "Father's name", student.father))
            append(field(f, "Mother's name", student.mother))
            append(field(f, "Phone", student.mobileT))
            append(field(f, "WhatsApp", student.mobileW))
            // The address is split on CRLF, LF or CR, each line is trimmed, empty lines are
            // dropped and the rest are rejoined with "\n". For example, "  12 Main St\r\n\r\n City
            // " becomes "12 Main St\nCity". If nothing is left, the field shows "-".
            append(
                field(
                    f, "Address",
                    student.address?.split(Regex("\\r?\\n|\\r"))?.map { it.trim() }?.filter { it.length > 0 }?.joinToString("\n"),
                    "100%"
                )
            )
            append("</div>")

            if (batches.isNotEmpty()) {
                append(DocFamilies.sub(f, "Admission", false))
                // A batch with no fee details still gets one row, with "-" in the Fee column, so
                // every assigned batch is listed.
                val rows = batches.flatMap { b ->
                    if (b.feeDetails.isEmpty()) listOf(listOf(b.batchName, "-", "", "", ""))
                    else b.feeDetails.map {
                        listOf(b.batchName, it.feeLabel, it.feeType, "$cur${it.amount}", it.startDate)
                    }
                }
                append(DocFamilies.table(f, listOf("Batch", "Fee", "Type", "Amount", "Start date"), rows, false, setOf(3), 13, 8))
            }
            append(
                softBox(
                    f,
                    "I confirm that the details above are correct and I agree to the institute's rules and fee terms."
                )
            )
        }
        // The party argument is empty because the student's details are already laid out in the
        // body.
        return page(f, institute, title, null, date, "", body, listOf("Parent's Sign", "Authorized Sign"))
    }

    // ===================== ADMIT CARD =====================

    fun admitCard(
        family: DesignFamily, institute: InstituteDetails, seriesName: String,
        s: AdmitCardStudentData, date: String
    ): String {
        val f = DocFamilies.tokens(family)
        // The party text and the photo share a flex row. min-width:0 lets the text column shrink
        // instead of pushing the 90×106 photo off the line.
        val party = "<div style=\"display:flex;gap:16px;align-items:flex-start\"><div style=\"flex:1;min-width:0\">" +
            DocFamilies.party(
                f, s.studentName,
                nonBlank(s.fatherName).map { "Guardian: $it" } + nonBlank(s.batchName).map { "Batch: $it" },
                listOfNotNull(s.rollNumber?.let { "Roll No.: $it" }) + nonBlank(s.phone)
            ) + "</div>" + photo(f, s.pic, 90, 106) + "</div>"

        val body = DocFamilies.sub(f, "Exam schedule", false) +
            DocFamilies.table(
                f, listOf("Date", "Subject", "Max marks", "Time", "Duration"),
                s.exams.map {
                    // A null or blank time or duration is shown as an em dash rather than an empty
                    // cell.
                    listOf(
                        it.date, it.topic, it.maxMarks,
                        it.time?.takeIf { t -> t.isNotBlank() } ?: "—",
                        it.duration?.takeIf { t -> t.isNotBlank() } ?: "—"
                    )
                },
                false, fs = 13, pad = 9
            )

        // The series name fills the title's number slot.
        return page(f, institute, "Admit Card", seriesName, date, party, body, listOf("Student's Sign", "Authorized Sign"))
    }

    // ===================== REPORT CARD =====================

    fun reportCard(
        family: DesignFamily, institute: InstituteDetails, student: StudentDetails, doc: DocDetails,
        attendance: List<StudentReportCardAttendanceModel>, exams: List<StudentReportCardExamModel>
    ): String {
        val f = DocFamilies.tokens(family)
        val body = buildString {
            append(DocFamilies.sub(f, "Exam summary", false))
            // An empty exam list shows a message and skips both the table and the totals.
            if (exams.isEmpty()) append(softBox(f, "No exams in this period"))
            else {
                append(
                    DocFamilies.table(
                        f, listOf("Date", "Subject", "Max marks", "Marks", "%", "Remark"),
                        exams.map { e ->
                            if (e.isPresent) listOf(
                                getStringFromDate(e.date, DateFormat.DD_MMM), e.topic, getExamMarksString(e.totalMarks),
                                getExamMarksString(e.gainMarks), "${getExamMarksString(e.percentage)}%", e.remarks
                            )
                            else listOf(getStringFromDate(e.date, DateFormat.DD_MMM), e.topic, getExamMarksString(e.totalMarks), "AB", "AB", e.remarks)
                        },
                        false, setOf(2, 3, 4), 13, 9
                    )
                )
                // The totals come from examTotals and are shown as "gained/total", with its note
                // as the sub-line.
                examTotals(exams).let { t ->
                    append(DocFamilies.total(f, "Total marks", "${t.gained}/${t.total}", false, t.note))
                }
            }
            append(DocFamilies.sub(f, "Attendance", false))
            // The attendance table is always added, even when the attendance list is empty.
            append(DocFamilies.table(
                f, listOf("Batch", "Present", "Absent", "Leave", "Holiday"),
                attendance.map {
                    listOf(
                        it.batchName, "${it.presentCount}", "${it.absentCount}",
                        "${it.leaveCount}", "${it.holidayCount}"
                    )
                },
                false, fs = 13, pad = 9,
                center = true
            ))
        }
        return page(
            f, institute, doc.title, doc.number, doc.date,
            DocFamilies.studentParty(f, student), body, listOf("Class Teacher", "Authorized Sign")
        )
    }

    // ===================== TIMETABLE =====================

    fun timetable(family: DesignFamily, institute: InstituteDetails, title: String, date: String, s: TimetableSetupUiState): String {
        val f = DocFamilies.tokens(family)
        // Each dayEntries item is a triple of label, bit mask and day-of-week value. A day is kept
        // when its mask shares a bit with s.activeDays, and only the kept days become columns.
        val days = dayEntries.filter { (s.activeDays and it.second) != 0 }
        // These maps are keyed by id. A slot whose subject or staff id is not found shows an empty
        // name rather than failing.
        val subjects = s.subjects.associate { it.subjectId to it.name }
        val staff = s.staffList.associate { it.staffId to it.name }
        // One grid per section; with no sections a single grid of school-wide slots.
        val sections: List<Pair<Int?, String?>> =
            if (s.sections.isEmpty()) listOf(null as Int? to null)
            else s.sections.map { it.sectionId as Int? to it.name }

        // Each section gets its own grid. When there are no sections, a single null section is
        // used and matches only slots whose sectionId is null.
        val body = sections.joinToString("") { (sId, sName) ->
            var mm = s.dayStartMinutes
            // mm restarts at dayStartMinutes for every section and grows by each period's
            // duration, breaks included. For example, a start of 480 with durations 45 and 30
            // gives rows for 480–525 and 525–555, both passed through formatMinutes.
            val rows = s.periods.map { p ->
                val time = "${formatMinutes(mm)}–${formatMinutes(mm + p.duration)}"
                mm += p.duration
                val head = "<b>${DocFamilies.esc(p.label)}</b><br><span style=\"" +
                    "color:${f.soft};font-size:11px;white-space:nowrap\">$time</span>"
                // A break row repeats the break label in every day column instead of looking up
                // slots.
                if (p.isBreak) listOf(head) + days.map {
                    "<span style=\"color:${f.soft};font-size:11px;letter-spacing:1px;" +
                        "text-transform:uppercase\">${DocFamilies.esc(p.label)}</span>"
                }
                else listOf(head) + days.map { d ->
                    // A section-specific slot wins over a school-wide one.
                    val slot = s.slots.firstOrNull {
                        it.periodDefinitionId == p.periodDefinitionId && it.dayOfWeek == d.third &&
                            it.sectionId == sId
                    } ?: s.slots.firstOrNull {
                        it.periodDefinitionId == p.periodDefinitionId && it.dayOfWeek == d.third &&
                            it.sectionId == null
                    }
                    // A day with no matching slot of either kind produces an empty cell.
                    if (slot == null) ""
                    else "${DocFamilies.esc(subjects[slot.subjectId] ?: "")}<br>" +
                        "<span style=\"color:${f.soft};font-size:11px\">${DocFamilies.esc(staff[slot.staffId] ?: "")}</span>"
                }
            }
            // Only named sections get a sub-heading; the single grid used when there are no
            // sections has none.
            val heading = sName?.let { DocFamilies.sub(f, it, false) } ?: ""
            // The cells already contain markup built here from escaped text, so the table is
            // called with raw = true. The first header column is blank because it sits above the
            // period labels.
            heading + DocFamilies.table(
                f, listOf("") + days.map { it.first }, rows,
                false, fs = 12, pad = 9, center = true, raw = true
            )
        }

        // The batch name fills the title's number slot, and the party block is left empty.
        return page(f, institute, title, s.batchName, date, "", body, listOf("Authorized Sign"))
    }
}
