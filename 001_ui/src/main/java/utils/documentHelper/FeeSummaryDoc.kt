/*
 * Builds the inner HTML for a fee summary: a collected-fees table followed by a pending-dues
 * table. Each table has a styled header, a body of rows and a footer showing the total. Text from
 * each entry passes through escapeHtml before it is inserted. The totals and the currency prefix
 * are inserted as they are. An empty list produces one centered placeholder row instead of data
 * rows. Shared style strings keep header and data cells alike across both tables, and the
 * collected table takes its colors from PRIMARY_BLUE and SECONDARY_BLUE.
 */
package utils.documentHelper

import utils.CurrencyString

/**
 * The returned string has no page-level wrapper elements, so a caller has to place it inside a
 * full HTML document before rendering or printing.
 */
fun feeSummaryDetails(
    summaryDetails: FeeSummaryDetails
): String{
    // The print-color-adjust declarations make the header's white text keep its colored background
    // when printed, since browsers may otherwise drop background colors in print.
    val headRowStyle = "padding: 1rem 1.5rem; color: #fff; font-size: 1rem; text-align: left; font-weight: 500; -webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;"
    // The divider is a real 2px table cell placed between each pair of headings, so it counts as a
    // column. Six headings give 6 + 5 = 11 columns and four give 4 + 3 = 7, which is why the
    // placeholder and footer cells use colspan 11 and 7.
    val headDivider = """<th style="width: 2px; background: #f0f0f0; padding: 0; border: none;"></th>"""
    val dataRowStyle = "padding: 1rem 1.5rem; color: #6a7898; font-size: 0.9rem; font-weight: 500;"
    // Data rows put this cell in the same positions as headDivider in the header, so each value
    // lines up under its heading.
    val dataDivider = """<td style="width: 2px; background: #f0f0f0; padding: 0; border: none;"></td>"""

    // Collected fees html
    val collectedEntriesHtml = if (summaryDetails.collectedFees.isNotEmpty()) {
        // Rows are joined with no separator. The amount cell puts the currency prefix, unescaped,
        // in front of the escaped amount.
        summaryDetails.collectedFees.joinToString("") { entry ->
            """
        <tr>
            <td style="$dataRowStyle">${escapeHtml(entry.receiptNo)}</td>
            $dataDivider
            <td style="$dataRowStyle">${escapeHtml(entry.date)}</td>
            $dataDivider
            <td style="$dataRowStyle">${escapeHtml(entry.feeLabel)}</td>
            $dataDivider
            <td style="$dataRowStyle">${escapeHtml(entry.feeType)}</td>
            $dataDivider
            <td style="$dataRowStyle">${CurrencyString.currency}${escapeHtml(entry.amount)}</td>
            $dataDivider
            <td style="$dataRowStyle">${escapeHtml(entry.paymentMode)}</td>
        </tr>
        """.trimIndent()
        }
    } else {
        """
    <tr>
        <td colspan="11" style="$dataRowStyle text-align: center; color: #8790a7;">No fees collected yet</td>
    </tr>
    """.trimIndent()
    }
    // The footer total is interpolated directly and does not go through escapeHtml, unlike the row
    // values.
    val collectedFees = """
        <div style="margin: 2rem 0 1rem">
            <h3 style="color: #263449; font-size: 1.4rem; font-weight: 500; margin-bottom: 1rem;">Collected Fees History</h3>
        </div>
        <table style="width: 100%; margin: 10px 0 20px; border-collapse: collapse">
            <thead style="background: $PRIMARY_BLUE !important; border-inline: 2px solid $PRIMARY_BLUE">
                <tr>
                    <th style="$headRowStyle">Receipt No</th>
                    $headDivider
                    <th style="$headRowStyle">Date</th>
                    $headDivider
                    <th style="$headRowStyle">Fee Category</th>
                    $headDivider
                    <th style="$headRowStyle">Fee Type</th>
                    $headDivider
                    <th style="$headRowStyle">Amount</th>
                    $headDivider
                    <th style="$headRowStyle">Mode</th>
                </tr>
            </thead>
            <tbody style="border-inline: 2px solid #f0f0f0;">
                $collectedEntriesHtml
            </tbody>
            <tfoot style="border-inline: 2px solid $SECONDARY_BLUE; background: $SECONDARY_BLUE !important;">
                <tr>
                    <td colspan="11" style="text-align: center;font-size: 1.2rem;color: #263449 !important;padding: 1rem;margin: 1.5rem 0;font-weight: 500;-webkit-print-color-adjust: exact !important;print-color-adjust: exact !important;">
                        Total Collected ${CurrencyString.currency}${summaryDetails.totalCollected}
                    </td>
                </tr>
            </tfoot>
        </table>
    """.trimIndent()

    // Due fees html
    val dueEntriesHtml = if (summaryDetails.dueFees.isNotEmpty()) {
        // Each due row has four values and three dividers, seven cells in all, matching the
        // colspan of 7 used in this table's placeholder and footer.
        summaryDetails.dueFees.joinToString(""){ entry ->
            """
        <tr>
            <td style="$dataRowStyle">${escapeHtml(entry.feeLabel)}</td>
            $dataDivider
            <td style="$dataRowStyle">${escapeHtml(entry.feeType)}</td>
            $dataDivider
            <td style="$dataRowStyle">${CurrencyString.currency}${escapeHtml(entry.amount)}</td>
            $dataDivider
            <td style="$dataRowStyle">${escapeHtml(entry.dueDate)}</td>
        </tr>
        """.trimIndent()
        }
    } else {
        """
    <tr>
        <td colspan="7" style="$dataRowStyle text-align: center; color: #8790a7;">No pending dues</td>
    </tr>
    """.trimIndent()
    }
    // The reminder paragraph under the table is added only when there is at least one due entry;
    // otherwise an empty string is inserted in its place.
    val dueFees = """
        <div style="margin: 2rem 0 1rem">
            <h3 style="color: #d1293d; font-size: 1.4rem; font-weight: 500; margin-bottom: 1rem;">Pending Dues</h3>
        </div>
        <table style="width: 100%; margin: 10px 0; border-collapse: collapse; color: #6a7898;">
            <thead style="background: #ed4055 !important; border-inline: 2px solid #ed4055">
                <tr>
                    <th style="$headRowStyle">Fee Category</th>
                    $headDivider
                    <th style="$headRowStyle">Fee Type</th>
                    $headDivider
                    <th style="$headRowStyle">Amount</th>
                    $headDivider
                    <th style="$headRowStyle">Due Date</th>
                </tr>
            </thead>
            <tbody style="border-inline: 2px solid #f0f0f0;">
                $dueEntriesHtml
            </tbody>
            <tfoot style="border-inline: 2px solid #fff2f4; background: #fff2f4 !important;">
                <tr>
                    <td colspan="7" style="text-align: center; font-size: 1.2rem; color: #d1293d !important; padding: 1rem; font-weight: 500; -webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;">
                        Total Due ${CurrencyString.currency}${summaryDetails.totalDue}
                    </td>
                </tr>
            </tfoot>
        </table>
        ${
            if (summaryDetails.dueFees.isNotEmpty()) """
        <p style="margin: 1rem 0; color: #6a7898; font-size: 0.8rem">
            Please clear all pending dues by the respective due dates to avoid any late fees
        </p>
        """ else ""
        }
    """.trimIndent()

    // Return inner fee html content
    return """
        $collectedFees
        $dueFees
    """.trimIndent()
}

/**
 * Ampersand is replaced first; if it ran later it would re-escape the entities made by the other
 * replacements, turning "<" into "&amp;lt;". A null value renders as the text "null".
 */
private fun escapeHtml(value: Any?): String = value.toString()
    .replace("&", "&amp;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")
    .replace("\"", "&quot;")
    .replace("'", "&#39;")
