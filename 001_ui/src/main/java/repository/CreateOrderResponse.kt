/*
 * Decoded JSON reply for a new payment order; with no @SerialName, JSON keys must match property
 * names exactly.
 */
package repository

import kotlinx.serialization.Serializable

@Serializable
data class CreateOrderResponse(
    val paymentId: Int,
    val razorpayOrderId: String,
    val razorpayKeyId: String,
    val chargedAmount: Double,
    val feeAmount: Double,
    val platformFee: Double,
    val feeBearerType: String,
    val currency: String
)
