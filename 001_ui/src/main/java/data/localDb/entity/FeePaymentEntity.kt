/*
 * Defines the Room row for the "FeePayment" table, where each row records one payment under a fee
 * receipt.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

/**
 * These two indexes speed queries that filter or join on the receipt or the fee-student relation.
 */
@Entity(
    tableName = "FeePayment",
    indices = [
        Index(value = ["feeReceiptId"]),
        Index(value = ["feeStudentRelationId"])
    ])
/**
 * Defaults let callers omit the key, the installment fields and lateFee, which starts at 0.0;
 * lastModified is the only mutable field.
 */
data class FeePaymentEntity(
    @PrimaryKey(autoGenerate = false)
    val feePaymentId: Int? = null,
    val feeReceiptId: Int,
    val batchStudentRelationId: Int,
    val batchId: Int,
    val studentId: Int,
    val feeStudentRelationId: Int,
    val installmentId : Int?=null,
    val installmentAsString : String? = null,
    val fromDate: LocalDate?,
    val toDate: LocalDate?,
    val paidAmount: Double,
    val discount: Double,
    val lateFee : Double=0.0,
    var lastModified: Long
)
