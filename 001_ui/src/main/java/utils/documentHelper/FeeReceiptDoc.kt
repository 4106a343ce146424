/*
 * Renders a FeeDetails as an inline-styled HTML fragment: a two-column fee table, a footer with
 * the total and optional discount, then optional remark and payment-mode lines. escapeHtml encodes
 * the label, remark and mode text before it goes into the markup. The result has no html or body
 * element.
 */
package utils.documentHelper

import utils.CurrencyString

/**
 * Replaces the five HTML-special characters with entities, so Tom & "Jerry" becomes Tom &amp;
 * &quot;Jerry&quot;. The builder starts at the input length because the output is never shorter.
 */
private fun escapeHtml(text: String): String {
    val sb = StringBuilder(text.length)
    for (c in text) {
        when (c) {
            '&' -> sb.append("&amp;")
            '<' -> sb.append("&lt;")
            '>' -> sb.append("&gt;")
            '"' -> sb.append("&quot;")
            '\'' -> sb.append("&#39;")
            else -> sb.append(c)
        }
    }
    return sb.toString()
}

/**
 * Each optional field becomes its HTML piece or an empty string first, so the final template can
 * interpolate every piece without conditions.
 */
fun feeDetails(feeDetails: FeeDetails): String {
    val headRowStyle =
        "padding: 1rem 1.5rem; color: #fff; font-size: 1.2rem; text-align: left; font-weight: 500; " +
            "-webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;"
    val headDivider = "<th style=\"width: 2px; background: #f0f0f0; padding: 0; border: none;\"></th>"

    val dataRowStyle = "padding: 1rem 1.5rem; color: #6a7898; font-size: 1rem; font-weight: 500;"
    val dataDivider = "<td style=\"width: 2px; background: #f0f0f0; padding: 0; border: none;\"></td>"

    // Rows are joined with no separator. An empty list gives an empty tbody, and a null label or
    // amount renders as a blank cell.
    val entriesHtml = feeDetails.entries.joinToString("") { entry ->
        """
        <tr>
            <td style="$dataRowStyle">${escapeHtml(entry.feeLabel.orEmpty())}</td>
            $dataDivider
            <td style="$dataRowStyle">${CurrencyString.currency}${entry.amount.orEmpty()}</td>
        </tr>
        """.trimIndent()
    }

    val amount = feeDetails.amount.orEmpty()

    // A null discount drops the line entirely, but an empty string still shows the label.
    val discountHtml = feeDetails.discount?.let {
        """<div style="font-size: 0.95rem; color: #2e7d32; margin-top: 0.4rem">Discount given: $it</div>"""
    }.orEmpty()

    val remarkHtml = feeDetails.remark?.let {
        """<p style="margin-bottom: 0.5rem"><span style="font-weight: 500; color: #263449">Remark:</span> ${escapeHtml(it)}</p>"""
    }.orEmpty()

    val modeHtml = feeDetails.mode?.let {
        """<p style="margin-bottom: 0.5rem"><span style="font-weight: 500; color: #263449">Payment Mode:</span> ${escapeHtml(it)}</p>"""
    }.orEmpty()

    // The footer cell spans three columns to cover both data columns and the divider.
    // print-color-adjust keeps the header and footer backgrounds when printed.
    return """
        <table style="width: 100%; margin: 10px 0; border-collapse: collapse">
            <thead style="background: #8790a7 !important; border-inline: 2px solid #8790a7">
                <tr>
                    <th style="$headRowStyle">Fee Details</th>
                    $headDivider
                    <th style="$headRowStyle">Amount</th>
                </tr>
            </thead>
            <tbody style="border-inline: 2px solid #f0f0f0;">
                $entriesHtml
            </tbody>
            <tfoot style="border-inline: 2px solid #eef0f3; background: #eef0f3 !important;">
                <tr>
                    <td colspan="3" style="text-align: center;font-size: 1.2rem;color: #263449 !important;padding: 1rem;margin: 1.5rem 0;font-weight: 500;-webkit-print-color-adjust: exact !important;print-color-adjust: exact !important;">
                        Total Amount $amount
                        $discountHtml
                    </td>
                </tr>
            </tfoot>
        </table>

        <div style="font-size: 0.9rem; color: #6a7898">
            $remarkHtml
            $modeHtml
        </div>
    """.trimIndent()
}
