/*
 * Room table row recording one fee payment receipt for a student's batch enrollment, with receipt
 * number, date and payment mode.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import data.localDb.enumPackage.PaymentMode
import kotlinx.datetime.LocalDate

/**
 * The primary key has autoGenerate set to false, so Room assigns no feeReceiptId and callers
 * supply it.
 */
@Entity("FeeReceipt")
data class FeeReceiptEntity(
    @PrimaryKey(false)
    val feeReceiptId: Int?,
    val batchStudentRelationId: Int,
    val batchId:Int,
    val studentId:Int,
    val receiptNo:String,
    val paymentDate: LocalDate,
    val paymentMode: PaymentMode,
    val description:String?,
    var lastModified: Long,
)
