/*
 * Holds one payment receipt with its amount and line count; student, date-range and fee-type
 * fields may be null.
 */
package data.localDb.dao

data class PaymentRow(
    val receiptId: Int,
    val paymentDate: Long,
    val studentId: Int?,
    val studentName: String?,
    val studentPic: String?,
    val amount: Double,
    val lines: Int,
    val installmentAsString: String?,
    val fromDate: Long?,
    val toDate: Long?,
    val feeType: Int?
)
