/*
 * Describes one receipt's payment; studentId and studentPic may be null, while other fields are
 * required.
 */
package ui.home.model

import kotlinx.datetime.LocalDate

data class HomePayment(
    val receiptId: Int,
    val studentId: Int?,
    val studentName: String,
    val studentPic: String?,
    val amount: Double,
    val label: FeeLabel,
    val date: LocalDate,
)
