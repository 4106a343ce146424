/*
 * Builds the HTML fragment for a staff salary slip. staffSalarySlip formats each money amount as
 * the shared currency symbol followed by getCurrencyFormat output. It escapes the free-text fields
 * and fills a table with a header, one data row and a total footer. When attendance data is
 * present, attendanceBlock adds a section of count tiles and detail rows below it. Optional fields
 * that are null become empty strings, so their cells or paragraphs are left blank. INK and SOFT
 * are the dark and muted text colours shared by both parts.
 */
package utils.documentHelper

import utils.CurrencyString
import utils.getCurrencyFormat

private const val INK = "#263449"

private const val SOFT = "#6a7898"

/**
 * Swaps the five HTML-special characters for entities one character at a time, so text like "A&B"
 * becomes "A&amp;B" and slip text cannot break the markup.
 */
private fun escapeHtml(text: String): String = buildString(text.length) {
    for (c in text) {
        when (c) {
            '&' -> append("&amp;")
            '<' -> append("&lt;")
            '>' -> append("&gt;")
            '"' -> append("&quot;")
            '\'' -> append("&#39;")
            else -> append(c)
        }
    }
}

fun staffSalarySlip(salaryDetails: SalaryDetails): String {
    val headRowStyle =
        "padding: 1rem 1.5rem; color: #fff; font-size: 1.2rem; text-align: left; font-weight: 500; background: #3692fc; -webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;"
    val dataRowStyle =
        "padding: 1rem 1.5rem; color: #6a7898; font-size: 1rem; font-weight: 500;"
    val footerRowStyle =
        "padding: 1rem 1.5rem; color: #263449; font-size: 1rem; font-weight: 600; background: #eef0f3; border: 1px solid #e5e7eb;"

    val paidFor = salaryDetails.paidFor?.let { escapeHtml(it) } ?: ""
    val currencyFormat = CurrencyString.currency
    // A null amount gives an empty string, so its cell shows the currency symbol alone.
    val deduction = salaryDetails.deduction?.let { getCurrencyFormat(it) } ?: ""
    val paidSalary = salaryDetails.paidSalary?.let { getCurrencyFormat(it) } ?: ""
    val totalSalary = salaryDetails.totalSalary?.let { getCurrencyFormat(it) } ?: ""
    val attendanceHtml = salaryDetails.attendance?.let { attendanceBlock(it) } ?: ""
    val paymentMode =
        salaryDetails.paymentMode?.let { "<p style=\"margin-bottom: 0.5rem\"><span style=\"font-weight: 500; color: $INK\">Payment Mode:</span> ${escapeHtml(it)}</p>" }
            ?: ""
    val remark =
        salaryDetails.salaryRemark?.let { "<p style=\"margin-bottom: 0.5rem\"><span style=\"font-weight: 500; color: $INK\">Remark:</span> ${escapeHtml(it)}</p>" }
            ?: ""

    return ("""
        <table style="width: 100%; margin: 10px 0; border-collapse: collapse;">
            <thead>
                <tr>
                    <th style="$headRowStyle">Paid For</th>
                    <th style="$headRowStyle">Deduction</th>
                    <th style="$headRowStyle">Paid Salary</th>
                </tr>
            </thead>
            <tbody style="border: 2px solid #f0f0f0;">
                <tr>
                    <td style="${dataRowStyle}">$paidFor</td>
                    <td style="$dataRowStyle">${currencyFormat}${deduction}</td>
                    <td style="$dataRowStyle">${currencyFormat}${paidSalary}</td>
                </tr>
            </tbody>
            <tfoot>
                <tr>
                    <td colspan="3" style="$footerRowStyle; text-align: left;">
                        <div style="display: flex; justify-content: space-between;">
                            <span>Total Salary: ${currencyFormat}${totalSalary}</span>
                        </div>
                    </td>
                </tr>
            </tfoot>
        </table>
        ${attendanceHtml}
<div style="font-size: 0.9rem; color: $SOFT">
            $paymentMode
            $remark
        </div>

    """).trimIndent()
}

/**
 * Renders the attendance header with its period, then four tiles, then a table of rows that are
 * each added only when their data applies.
 */
private fun attendanceBlock(a: SlipAttendance): String {
    // Forces the tile backgrounds to be kept when printing.
    val chip = "-webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;"

    // Formats a value the same way as the slip's main amounts.
    fun money(v: Double) = CurrencyString.currency + getCurrencyFormat(v)

    // The label sits on the left in the muted colour, and the value sits on the right in the given
    // colour, at weight 700 when bold and 500 otherwise.
    fun row(label: String, value: String, color: String = INK, bold: Boolean = false) = """<tr>
         <td style="padding: 7px 0; color: $SOFT; font-size: 0.95rem; border-bottom: 1px solid #f0f0f0;">$label</td>
         <td style="padding: 7px 0; color: $color; font-size: 0.95rem; text-align: right; font-weight: ${if (bold) 700 else 500}; border-bottom: 1px solid #f0f0f0;">$value</td>
       </tr>"""

    // Builds one quarter-width coloured cell with a large count above a small label.
    fun tile(count: Int, label: String, bg: String, fg: String) = """<td style="width: 25%; background: $bg; border-radius: 10px; padding: 12px 6px; text-align: center; $chip">
         <div style="font-size: 1.5rem; font-weight: 700; color: $fg; line-height: 1.2;">$count</div>
         <div style="font-size: 0.8rem; color: $SOFT; margin-top: 2px;">$label</div>
       </td>"""

    val rows = buildString {
        // With present 20, half day 2 and absent 3, this shows "22 of 25". When all three are zero
        // it shows "0" alone.
        append(
            row(
                "Days worked",
                if (a.workDays > 0) "${a.worked} of ${a.workDays}" else "${a.worked}",
            ),
        )
        a.hours?.let { append(row("Hours worked", "$it h")) }
        if (a.base > 0) append(row("Pay for these days", money(a.base)))
        if (a.bonus > 0) append(row("Bonus", "+ ${money(a.bonus)}", "#1e9e5a"))
        if (a.cut > 0) append(row("Cut on attendance", "− ${money(a.cut)}", "#e5484d"))
        // Earned is shown only when a bonus or cut is positive, since otherwise it would repeat
        // the pay row. For example, base 10000 with bonus 500 and cut 1200 gives 9300.
        if (a.bonus > 0 || a.cut > 0) append(row("Earned", money(a.base + a.bonus - a.cut), INK, bold = true))
        if (a.paidLeaveDays > 0) {
            // Whole values drop the ".0", so 2.0 shows as "2" while 1.5 stays "1.5". The singular
            // "day" is used only for exactly 1.0.
            val n = if (a.paidLeaveDays % 1.0 == 0.0) a.paidLeaveDays.toLong().toString() else a.paidLeaveDays.toString()
            append(
                row(
                    "Paid leave (not cut)",
                    "$n ${if (a.paidLeaveDays == 1.0) "day" else "days"}",
                    "#1e9e5a",
                ),
            )
        }
        // The check-in rows appear only when checkInDays is positive, and the usual and average
        // rows are also each skipped when null.
        if (a.checkInDays > 0) {
            a.usualIn?.let { append(row("Usual check-in", it)) }
            a.avgDay?.let { append(row("Average day (check-in to check-out)", it)) }
            append(row("Days checked in", "${a.checkInDays}"))
        }
    }

    // The 8px border spacing leaves gaps between the tiles, and the -8px margin pulls the outer
    // gaps back so the tile row lines up with the table below.
    return """
    <div style="margin: 22px 0 8px; display: flex; justify-content: space-between; align-items: baseline;">
      <span style="font-size: 1.1rem; font-weight: 600; color: $INK;">Attendance</span>
      <span style="font-size: 0.85rem; color: $SOFT;">${a.period}</span>
    </div>
    <table style="width: 100%; border-collapse: separate; border-spacing: 8px 0; margin: 0 -8px;">
      <tr>
        ${tile(a.present, "Present", "#e8f7ee", "#1e9e5a")}
        ${tile(a.halfDay, "Half day", "#fff4e0", "#d98a00")}
        ${tile(a.absent, "Absent", "#fdecec", "#e5484d")}
        ${tile(a.holiday, "Holiday", "#eef0f3", SOFT)}
      </tr>
    </table>
    <table style="width: 100%; border-collapse: collapse; margin: 12px 0 18px;">
      $rows
    </table>
  """
}
