/*
 * Holds one fee receipt's fields as a value that kotlinx.serialization can encode and decode.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * No property has a default, so by default decoding needs every key; only lastModified is mutable.
 */
@Serializable
data class FeeReceiptDto (
    val feeReceiptId: Int?,
    val batchStudentRelationId: Int,
    val batchId:Int,
    val studentId:Int,
    val receiptNo: String,
    val paymentDate: String,
    val paymentMode: Int,
    val description: String?,
    var lastModified:Long
)
