package data.domain.model

/**
 * Domain model of an online fee payment.
 */
data class OnlinePayment(
    val paymentId: Int,
    val adminId: Int,
    val studentId: Int,
    val feeStudentRelationId: Int?,
    val feeAmount: Double,
    val chargedAmount: Double,
    val platformFee: Double,
    val feeBearerType: String,
    val razorpayOrderId: String,
    val razorpayPaymentId: String,
    val status: String,
    val razorpayTransferId: String,
    val transferStatus: String,
    val createdAt: Long,
    val lastModified: Long
)
