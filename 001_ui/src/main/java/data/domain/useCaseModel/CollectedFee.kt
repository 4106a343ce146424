/*
 * Holds one collected fee record, joining batch, student, contact and payment details, with dates
 * as kotlinx-datetime LocalDate values.
 */
package data.domain.useCaseModel

import kotlinx.datetime.LocalDate

/**
 * Only studentFee and feeType are var; the covered period, photo, payment mode and remarks may be
 * null.
 */
data class CollectedFee(
    val feeId: Int,
    val batchId: Int,
    val batchImage: Int,
    val batchName: String,
    val studentId: Int,
    val studentName: String,
    val pic: String?,
    val father: String,
    val mobileW: String,
    val mobileT: String,
    var studentFee: Double,
    var feeType: Int,
    val feeReceivedDate: LocalDate,
    val feesFromDate: LocalDate?,
    val feesToDate: LocalDate?,
    val amount: Double,
    val discount: Double,
    val paymentMode: String?,
    val remarks: String?
)
