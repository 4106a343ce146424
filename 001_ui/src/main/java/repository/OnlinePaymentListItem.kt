/*
 * Holds one online payment record for serialization; when decoding, any field with a default may
 * be missing, but the six fields without defaults must be present.
 */
package repository

import kotlinx.serialization.Serializable

/**
 * When a key such as feeAmount is missing, the generated serializer uses the declared default, so
 * the amount reads as 0.0.
 */
@Serializable
data class OnlinePaymentListItem(
    val paymentId: Int,
    val studentId: Int,
    val studentName: String? = null,
    val feeAmount: Double = 0.0,
    val chargedAmount: Double = 0.0,
    val platformFee: Double = 0.0,
    val feeBearerType: String,
    val status: String,
    val transferStatus: String? = null,
    val settlementStatus: String? = null,
    val settledAt: Long? = null,
    val razorpayPaymentId: String? = null,
    val razorpayOrderId: String,
    val createdAt: Long
)
