/*
 * Renders HTML fragments for a due fee reminder document. dueDetails builds a table from
 * DueFeeDetails: a header row, then a title row and fee rows for each batch, then a total footer
 * and a short note. paymentDetails builds an optional payment block from BankInfo, with bank
 * account fields and either a QR code or a UPI ID. The private helpers return one table row or
 * cell each, styled inline, and they share the seven-column layout of four data columns separated
 * by three divider cells.
 */
package utils.documentHelper

import data.domain.model.BankInfo
import utils.CurrencyString

/**
 * Null fields become empty text and a null total becomes "0", so the table is always produced,
 * even when there are no batches.
 */
fun dueDetails(dueFeeDetails: DueFeeDetails): String {
    // Narrow grey cells placed between data columns as visual separators; the header and the body
    // need matching ones so their columns line up.
    val headDivider = "<th style=\"width: 2px; background: #f0f0f0; padding: 0; border: none;\"></th>";
    val dataDivider = "<td style=\"width: 2px; background: #f0f0f0; padding: 0; border: none;\"></td>";

    val tableRowStyle = """padding: 1rem 1.5rem; color: #6a7898; font-size: 1rem; font-weight: 500;"""

    val headers = listOf("Batch & Fee Category", "Fee Type", "Amount", "Due Date")
    // With 4 headers, flatMap yields 8 cells (each header followed by a divider); dropLast removes
    // the trailing divider, leaving 7 cells.
    val headerHtml = headers.flatMap { listOf(tableHeader(it), headDivider) }.dropLast(1).joinToString("")

    // Each batch contributes one title row followed by its fee rows, and batches are joined with
    // newlines inside tbody.
    val dynamicRows = dueFeeDetails.entries.joinToString("\n") { batch ->
        val batchName = batch.batchName ?: ""
        batchNameTitle(batchName) +
                batch.dueEntries.joinToString("\n") { entry ->
                    val label = entry.feeLabel ?: ""
                    val type = entry.feeType ?: ""
                    val amount = entry.amount ?: ""
                    val dueDate = entry.dueDate ?: ""
                        tableRow(
                            tableRowStyle,
                            dataDivider,
                            label = label,
                            type = type,
                            amount = amount,
                            dueDate = dueDate
                        )
                }
    }

    // A missing total is shown as 0 in the footer.
    val totalDue = dueFeeDetails.totalDue ?: "0"

    // trimIndent strips the common leading indentation of the template lines.
    return """
        <table style="width: 100%; margin: 10px 0; border-collapse: collapse; color: #6a7898;">
            <thead>
                <tr>
                    $headerHtml
                </tr>
            </thead>
            <tbody>
                $dynamicRows
            </tbody>
            ${tableFooter(totalDue)}
        </table>
        <p style="margin: 0; color: #6a7898; font-size: 0.8rem">
            Ensure all pending fees are paid by the due dates to avoid any late fees
        </p>
    """.trimIndent()
}

/**
 * Returns an empty string unless the info is present and isValid() passes.
 */
fun paymentDetails(
    institutePaymentInfo: BankInfo?
): String {
    if (institutePaymentInfo != null && institutePaymentInfo.isValid()) {
        // These flags choose which sections appear; if none is set, only the Payment Info heading
        // is rendered.
        val hasAccount = !institutePaymentInfo.accountNumber.isNullOrBlank()
        val hasQr = !institutePaymentInfo.qrCode.isNullOrBlank()
        val hasUpi = !institutePaymentInfo.upiId.isNullOrBlank()

        // The QR branch wins over the UPI-only branch, and the QR branch prints the UPI ID beneath
        // the image, as empty text when it is null.
        return """
          <div style="display: flex; align-items: flex-end; justify-content: space-between; margin-top: 2rem;">
        <div>
          <h3 style="font-weight: 500; font-size: 1rem; margin: 1rem 0 0">
            Payment Info
          </h3>${if (hasAccount) {
            """
          <div style="display: flex; gap: 1rem; font-size: 1rem">
            <div style="color: #6a7898">
              <p>Account Holder Name:</p>
              <p>Account Number:</p>
              <p>IFSC Code:</p>
              <p>Bank Name:</p>
            </div>
            <div style="color: #263449">
              <p>${institutePaymentInfo.accountHolderName ?: ""}</p>
              <p>${institutePaymentInfo.accountNumber ?: ""}</p>
              <p>${institutePaymentInfo.ifscCode ?: ""}</p>
              <p>${institutePaymentInfo.bankName ?: ""}</p>
            </div>
          </div>"""
        } else ""}
        </div>${when {
            hasQr -> """
        <div style="text-align: center">
          <img
            src="${institutePaymentInfo.qrCode}"
            alt="qr"
            style="height: 6rem; width: 6rem"
          />
          <p style="font-size: 1rem; color: #6a7898; margin: 0.5rem 0">
            ${institutePaymentInfo.upiId ?: ""}
          </p>
          <p style="color: #263449; font-size: 0.8rem">
            Scan and Pay with any BHIM UPI app
          </p>
        </div>"""
            hasUpi -> """
        <div style="text-align: center">
          <p style="font-size: 1rem; color: #263449; margin: 0.5rem 0">
            UPI ID: ${institutePaymentInfo.upiId}
          </p>
          <p style="color: #6a7898; font-size: 0.8rem">
            Pay with any BHIM UPI app
          </p>
        </div>"""
            else -> ""
        }}
      </div>
 """
    }
    return ""
}

private fun tableHeader(content: String): String {
    // print-color-adjust exact keeps the red header background when the page is printed.
    return """<th style="padding: 1rem 1.5rem; background: #ed4055; color: #fff; font-size: 1rem; text-align: left; font-weight: 500; -webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;">$content</th>"""
}

private fun batchNameTitle(batchName: String): String {
    // A colspan of 7 covers the 4 data cells plus the 3 dividers, so the batch title spans the
    // full table width.
    return """<tr style="background: #fff"><td colspan="7" style="padding: 1rem 1.5rem; color: #6a7898; font-size: 1.2rem; font-weight: 500;">$batchName</td></tr>"""
}

private fun tableRow(tableRowStyle: String, dataDivider: String, label: String, type: String, amount: String, dueDate: String): String {
    // The amount cell prefixes the shared currency symbol, followed by a space.
    return """<tr style="background: #fff">
            <td style="$tableRowStyle">$label</td>
            $dataDivider
            <td style="$tableRowStyle">$type</td>
            $dataDivider
            <td style="$tableRowStyle">${CurrencyString.currency} $amount</td>
            $dataDivider
            <td style="$tableRowStyle">$dueDate</td>
          </tr>"""
}

private fun tableFooter(totalAmount: String): String {
    // Spans all 7 columns, like the batch title, and forces its tinted background in print.
    return """<tfoot><tr><td colspan="7" style="text-align: center; font-size: 1.2rem; color: #d1293d; background: #fff2f4; padding: 1rem; font-weight: 500; -webkit-print-color-adjust: exact !important; print-color-adjust: exact !important;">Total Due Amount ${CurrencyString.currency}$totalAmount</td></tr></tfoot>"""
}
