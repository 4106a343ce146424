package data.domain.model

import data.localDb.enumPackage.PaymentMode
import kotlinx.datetime.LocalDate

/**
 * lastModified is the only var, so it can change in place without copy().
 */
data class FeeReceipt(
    val feeReceiptId : Int?, // Primary Key Set in case of editing existing one
    val batchStudentRelationId : Int,
    val batchId : Int,
    val studentId : Int,
    val receiptNo: String,
    val paymentDate: LocalDate,
    val paymentMode : PaymentMode,
    val description : String?,
    var lastModified: Long
)
