/*
 * Holds one fee payment, linking a receipt, batch, student and fee relation, with an optional
 * installment and date range and the amounts paid.
 */
package data.domain.model

import kotlinx.datetime.LocalDate

/**
 * Only lastModified is mutable, and lateFee defaults to 0.0 when omitted.
 */
data class FeePayment(
    val feePaymentId: Int?,
    val feeReceiptId: Int,
    val batchStudentRelationId: Int,
    val batchId: Int,
    val studentId: Int,
    val feeStudentRelationId: Int,
    val installmentId: Int?,
    val installmentAsString: String?,
    val fromDate: LocalDate?,
    val toDate: LocalDate?,
    val paidAmount: Double,
    val discount: Double,
    val lateFee:Double = 0.0,
    var lastModified: Long
)
