/*
 * Mutable record of one fee payment by a student in a batch, with the date received, an optional
 * covered period, the amount and the discount.
 */
package data.domain.model

import kotlinx.datetime.LocalDate

data class Fee(
    var feeId: Int?,
    var studentId: Int,
    var batchId: Int,
    var batchStudentRelationId: Int,
    var feeReceivedDate: LocalDate,
    var feeFromDate: LocalDate?,
    var feeToDate: LocalDate?,
    var amount: Double,
    var discount: Double,
    var paymentMode: String?,
    var remarks: String?,
    var lastModified: Long
)
