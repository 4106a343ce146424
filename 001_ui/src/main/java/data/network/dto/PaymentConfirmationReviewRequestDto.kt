/*
 * Serializable request body carrying a confirmation id and its verified status.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PaymentConfirmationReviewRequestDto(
    val confirmationId: Int,
    val verifiedStatus: Int
)
