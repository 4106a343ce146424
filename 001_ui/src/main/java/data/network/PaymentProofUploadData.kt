package data.network

import kotlinx.serialization.Serializable

/**
 * Represents the data required to upload a payment proof.
 * @param id The ID of the payment proof.
 * @param confirmationId The ID of the confirmation entity.
 * @param screenshotFileId The screenshot file id.
 * @param lastModified The last modified timestamp.
 */
@Serializable
data class PaymentProofUploadData(
    val id: Int,
    val confirmationId: Int,
    val screenshotFileId: String,
    val lastModified: Long
)
