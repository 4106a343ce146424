/*
 * Holds one fee payment receipt as a kotlinx.serialization data class for network transfer,
 * linking the payment to a student and a batch-student relation.
 */
package data.network.dto

import data.localDb.enumPackage.PaymentMode
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Under default Json settings, defaulted fields may be absent from input, but feeReceiptId must
 * still appear, even as null.
 */
@Serializable
data class FeeBeforeAfterDto(
    val feeReceiptId: Int?,
    val studentId: Int,
    val batchId: Int?=null,
    val batchStudentRelationId: Int,
    val receiptNo: String,
    val paymentDate: LocalDate,
    val paymentMode: PaymentMode,
    val paymentAmount: Double,
    val discountAmount: Double,
    val lateFeeAmount: Double=0.0,
    val description: String?=null,
    val lastModified: Long?=null
)
