/*
 * Holds one payment confirmation joined with its student's name and picture and its batch name.
 */
package data.domain.useCaseModel

data class PaymentConfirmationWithDetails(
    val confirmationId: Int,
    val studentId: Int,
    val studentName: String,
    val studentPic: String?,
    val batchId: Int,
    val batchName: String,
    val screenshotFileId: String,
    val verifiedStatus: Int,
    val uploadDate: Long?,
)
