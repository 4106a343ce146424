/*
 * Receipt reference for fee log cards, where the student name may be null.
 */
package ui.staffLog.model

data class StaffLogFeeReceipt(
    val studentName: String?,
    val receiptNo: String,
)
