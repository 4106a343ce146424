/*
 * Serializable record of a payment screenshot confirmation that ties an admin, student and batch
 * to an uploaded file ID, with a review status and timestamps.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding can omit verifiedStatus (becomes 0) and uploadDate or reviewedDate (become null), but
 * every other key must be present.
 */
@Serializable
data class PaymentConfirmationDto(
    @SerialName("confirmationId")
    val confirmationId: Int,
    @SerialName("adminId")
    val adminId: Int,
    @SerialName("studentId")
    val studentId: Int,
    @SerialName("batchId")
    val batchId: Int,
    @SerialName("screenshotFileId")
    val screenshotFileId: String,
    @SerialName("verifiedStatus")
    val verifiedStatus: Int = 0,
    @SerialName("uploadDate")
    val uploadDate: Long? = null,
    @SerialName("reviewedDate")
    val reviewedDate: Long? = null,
    @SerialName("lastModified")
    val lastModified: Long,
)
