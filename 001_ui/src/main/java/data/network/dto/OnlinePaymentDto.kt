/*
 * Carries one online fee payment as a serializable record, pairing amounts and statuses with
 * Razorpay order, payment and transfer ids.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Only the three nullable fields have defaults, so they decode as null when absent; a missing
 * field of any other kind makes kotlinx decoding fail.
 */
@Serializable
data class OnlinePaymentDto(
    val paymentId: Int,
    val adminId: Int,
    val studentId: Int,
    val feeStudentRelationId: Int? = null,
    val feeAmount: Double,
    val chargedAmount: Double,
    val platformFee: Double,
    val feeBearerType: String,
    val razorpayOrderId: String,
    val razorpayPaymentId: String? = null,
    val status: String,
    val razorpayTransferId: String? = null,
    val transferStatus: String,
    val createdAt: Long,
    val lastModified: Long
)
