/*
 * Carries one fee line of a payment, linked to its receipt by feeReceiptId, with the fee period
 * and the paid, discounted and late amounts.
 */
package data.domain.model

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate

/**
 * Installment fields default to null and lateFee to 0.0, so callers may omit them.
 */
data class FeePaymentItem
(
    val feePaymentId : Int? = null,//in case of new one
    val feeReceiptId : Int,
    val batchStudentRelationId: Int,
    val batchId: Int,
    val studentId : Int,
    val feeStudentRelationId : Int,
    val feeType: FeeType,
    val feeAmount : Double,
    val isAdvance : Boolean,
    val partialFeeSupport : Boolean,
    val feeStartFromDate: LocalDate,
    val feeEndOnDate: LocalDate?,
    val ignoreDueTill : LocalDate?,
    val feeCategoryId: Int,
    val feeCategoryName : String,
    val installmentId : Int? = null,
    val installmentAsString: String? = null,
    val fromDate : LocalDate?,
    val toDate : LocalDate?,
    val paidAmount : Double ,
    val discount : Double  ,
    val lateFee: Double = 0.0
)
