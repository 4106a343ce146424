/*
 * Builds HTML fragments, as strings with inline styles, for a student's profile block and a
 * batch-wise fee table. studentProfileDetails lays out labelled values in wrapping flex rows
 * through dataItem, showing "-" for missing values and tidying the address with cleanAddress
 * first. batchWiseFeeDetails writes a four-column header, then for each batch a full-width title
 * row followed by one row per fee item. The functions keep no shared state, and each call returns
 * a new string.
 */
package utils.documentHelper

import data.domain.model.Student

/**
 * The weight becomes the flex grow factor, so the Address item (weight 2) grows twice as much as
 * each weight-1 item in its row. preserveWhitespace adds pre-wrap so the newlines kept by
 * cleanAddress show as line breaks.
 */
private fun dataItem(label: String, data: String, weight: Int = 1, preserveWhitespace: Boolean = false): String {
    val extraStyle = if (preserveWhitespace) "; white-space: pre-wrap; word-wrap: break-word;" else ""
    return """<div style="flex:$weight;"><span style="color: #6a7898;">$label</span><div style="font-weight: 600;$extraStyle">$data</div></div>"""
}

/**
 * Mother shows "-" when it is null or empty, but Aadhar, caste, school and standard fall back to
 * "-" only when null.
 */
fun studentProfileDetails(student: Student): String {
    val body = """
        <div style="color: #263449; font-size: 16px;">
            <div style="display: flex; flex-wrap: wrap;">
                ${dataItem("Mother Name",student.mother?.takeIf { it.isNotEmpty() } ?: "-")}
                ${dataItem("Gender",student.gender.name)}
                ${dataItem("Aadhar Card",student.aadharNumber ?: "-")}
                ${dataItem("Caste",student.caste ?: "-")}
            </div>
            <div style="display: flex; flex-wrap: wrap; margin-top: 16px;">
                ${dataItem("Phone number",student.mobileT)}
                ${dataItem("WhatsApp Number",student.mobileW)}
                ${dataItem("Address", cleanAddress(student.address), 2, true)}
            </div>
            <div style="display: flex; flex-wrap: wrap; margin-top: 16px;">
                ${dataItem("School Name",student.schoolName ?: "-")}
                ${dataItem("Standard",student.standard ?: "-")}
            </div>
        </div>
    """.trimIndent()

    return body
}


/**
 * Example: "  Flat 4 \r\n\r\n  Lane 2 " becomes "Flat 4\nLane 2". A null address, or one with only
 * blank lines, gives "-".
 */
private fun cleanAddress(address: String?): String {
    if (address == null) return "-"

    return address
        .split(Regex("\\r?\\n|\\r"))  // Split by any newline format
        .map { it.trim() }            // Remove unwanted spaces
        .filter { it.isNotEmpty() }   // Remove empty lines
        .joinToString("\n")          // Join back with newline
        .trim()                       // Final cleanup
        .ifEmpty { "-" }              // Return "-" if empty
}

/**
 * Batches and their fee items appear in list order. An empty list gives just the header. A batch
 * with no fee items still gets its title row.
 */
fun batchWiseFeeDetails(dueFeeDetails: List<AssignedBatchDetails>): String {
    val tableRowStyle =
        "padding: 1rem 1.5rem; color: #6a7898; font-size: 1rem; border: 1px solid #e5e7eb;"

    val body = """
        <table style="width: 100%; margin-top: 24px; margin-bottom: 10px; border-collapse: collapse; color: #6a7898;">
            <thead>
                <tr>
                    ${tableHeader("Batch & Fee Category")}
                    ${tableHeader("Fee Type")}
                    ${tableHeader("Amount")}
                    ${tableHeader("Start Date")}
                </tr>
            </thead>
            <tbody>
                ${dueFeeDetails.joinToString("") { dueDetail ->
            batchNameTitle(dueDetail.batchName) +
                    dueDetail.feeDetails.joinToString("") { itemDue ->
                        tableRow(
                            tableRowStyle = tableRowStyle,
                            label = itemDue.feeLabel,
                            type = itemDue.feeType,
                            content = itemDue.amount,
                            dueDate = itemDue.startDate
                        )
                    }
        }}
            </tbody>
        </table>
    """.trimIndent()

    return body
}


private fun tableHeader(content: String): String =
    """<th style="padding: 1rem 1.5rem; background: #3692fc; border: 1px solid #3692fc; color: #fff; font-size: 1rem; text-align: left; font-weight: 500;">$content</th>"""

/**
 * colspan="4" matches the four header columns, so the batch name spans the whole table.
 */
private fun batchNameTitle(batchName: String): String {
    return """<tr style="background: #f9fafb;"><td colspan="4" style="padding: 1rem 1.5rem; color: #6a7898; font-size: 1.2rem; font-weight: 500; border: 1px solid #e5e7eb;">$batchName</td></tr>"""
}

/**
 * The cells follow the header order: label, fee type, amount, start date.
 */
private fun tableRow(
    tableRowStyle: String,
    label: String,
    type: String,
    content: String,
    dueDate: String
): String {
    val row = """<tr style="background: #fff;">
              <td style="$tableRowStyle">$label</td>
              <td style="$tableRowStyle">$type</td>
              <td style="$tableRowStyle">$content</td>
              <td style="$tableRowStyle">$dueDate</td>
            </tr>"""

    return row
}
