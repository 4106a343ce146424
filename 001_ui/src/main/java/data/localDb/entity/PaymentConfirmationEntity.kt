/*
 * Defines the Room row kept in the PaymentConfirmation table, keyed by a nullable confirmationId
 * with autoGenerate off.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * uploadDate and reviewedDate may be null; lastModified may not.
 */
@Entity(tableName = "PaymentConfirmation")
data class PaymentConfirmationEntity(
    @PrimaryKey(autoGenerate = false) var confirmationId: Int?,
    var adminId: Int,
    var studentId: Int,
    var batchId: Int,
    var screenshotFileId: String,
    var verifiedStatus: Int,
    var uploadDate: Long?,
    var reviewedDate: Long?,
    var lastModified: Long
)
