/*
 * Carries one payment's status as a kotlinx.serialization model.
 */
package repository

import kotlinx.serialization.Serializable

/**
 * Only status has no default, so it must be present; a missing paymentId becomes 0 and other
 * missing fields become null.
 */
@Serializable
data class PaymentStatusResponse(
    val paymentId: Int = 0,
    val status: String,
    val transferStatus: String? = null,
    val chargedAmount: Double? = null,
    val feeAmount: Double? = null,
    val platformFee: Double? = null,
    val feeBearerType: String? = null,
    val razorpayPaymentId: String? = null,
    val createdAt: Long? = null
)
