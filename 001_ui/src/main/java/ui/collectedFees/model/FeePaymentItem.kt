/*
 * Serializable record of one fee payment against a fee receipt, tying together the batch, student
 * and fee relation, the fee's terms and installment, and the paid, discount and late-fee amounts,
 * with every date written as an ISO-8601 string.
 */
package ui.collectedFees.model

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateIso8601Serializer as LocalDateSerializer
import kotlinx.serialization.Serializable

/**
 * With default Json settings, fields with defaults may be missing from input, but nullable dates
 * without defaults (feeEndOnDate, ignoreDueTill, fromDate, toDate) must appear, even as null; an
 * explicit null feeCategoryName stays null rather than "Unknown".
 */
@Serializable
data class FeePaymentItem(
    val feePaymentId:Int?=null,

    val feeReceiptId:Int,
    val batchStudentRelationId:Int,
    val batchId:Int,
    val studentId: Int,
    val feeStudentRelationId:Int,
    val feeType:FeeType,
    val feeAmount:Double,
    val isAdvance:Boolean,
    val partialFeeSupport:Boolean,
    @Serializable(with = LocalDateSerializer::class)
    val feeStartFromDate: LocalDate,
    @Serializable(with = LocalDateSerializer::class)
    val feeEndOnDate: LocalDate?,
    @Serializable(with = LocalDateSerializer::class)
    val ignoreDueTill:LocalDate?,
    val feeCategoryId:Int?,
    val feeCategoryName:String?="Unknown",
    val installmentId:Int?=null,
    val installmentAsString:String?=null,
    @Serializable(with = LocalDateSerializer::class)
    val fromDate:LocalDate?,
    @Serializable(with = LocalDateSerializer::class)
    val toDate:LocalDate?,
    val paidAmount:Double,
    val discount:Double,
    val lateFee:Double=0.0,
    @Serializable(with = LocalDateSerializer::class)
    val paymentDate: LocalDate?=null
)
