/*
 * Carries one fee payment record between JSON and Kotlin through kotlinx.serialization. Each wire
 * key matches its property name. The dates stay raw strings with no parsing.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails when a non-null field with no default is missing. A missing lateFee becomes 0.0,
 * and the nullable IDs and dates accept JSON null. Only lastModified is a var, so a decoded copy
 * can be restamped without copy().
 */
@Serializable
data class FeePaymentDto(
    @SerialName("feePaymentId")
    val feePaymentId: Int?,
    @SerialName("feeReceiptId")
    val feeReceiptId: Int,
    @SerialName("batchStudentRelationId")
    val batchStudentRelationId: Int,
    @SerialName("batchId")
    val batchId: Int,
    @SerialName("studentId")
    val studentId: Int,
    @SerialName("feeStudentRelationId")
    val feeStudentRelationId: Int,
    @SerialName("installmentId")
    val installmentId: Int?,
    @SerialName("installmentAsString")
    val installmentAsString: String?,
    @SerialName("fromDate")
    val fromDate: String?,
    @SerialName("toDate")
    val toDate: String?,
    @SerialName("paidAmount")
    val paidAmount: Double,
    @SerialName("discount")
    val discount: Double,
    @SerialName("lateFee")
    val lateFee: Double = 0.0,
    @SerialName("lastModified")
    var lastModified: Long
)
