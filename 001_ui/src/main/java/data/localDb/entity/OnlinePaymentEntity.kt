/*
 * Defines the Room row kept in the OnlinePayment table, one per payment, keyed by a paymentId the
 * caller must supply because autoGenerate is off.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only feeStudentRelationId, razorpayPaymentId and razorpayTransferId may be null; every other
 * column needs a value.
 */
@Entity(tableName = "OnlinePayment")
data class OnlinePaymentEntity(
    @PrimaryKey(autoGenerate = false) var paymentId: Int,
    var adminId: Int,
    var studentId: Int,
    var feeStudentRelationId: Int?,
    var feeAmount: Double,
    var chargedAmount: Double,
    var platformFee: Double,
    var feeBearerType: String,
    var razorpayOrderId: String,
    var razorpayPaymentId: String?,
    var status: String,
    var razorpayTransferId: String?,
    var transferStatus: String,
    var createdAt: Long,
    var lastModified: Long
)
