package repository

import kotlinx.serialization.Serializable

/**
 * Shared model for ONLINE payment analytics/summary.
 * Every field defaults to zero when it is missing from the payload.
 */
@Serializable
data class OnlinePaymentSummaryResponse(
    val totalCollected: Double = 0.0,
    val pendingTransfer: Double = 0.0,
    val totalTransferred: Double = 0.0,
    val totalSettled: Double = 0.0,
    val totalInBuffer: Double = 0.0,
    val totalPlatformFee: Double = 0.0,
    val capturedPayments: Int = 0,
    val pendingPayments: Int = 0,
)
