/*
 * Immutable record that links an admin, student and batch to a screenshot file id and a verified
 * status. Upload and review times may be null.
 */
package data.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class PaymentConfirmation(
    val confirmationId: Int,
    val adminId: Int,
    val studentId: Int,
    val batchId: Int,
    val screenshotFileId: String,
    val verifiedStatus: Int,
    val uploadDate: Long?,
    val reviewedDate: Long?,
    val lastModified: Long
)
