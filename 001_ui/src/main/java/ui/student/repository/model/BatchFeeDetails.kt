/*
 * Immutable value holding one fee category's figures for a student relation: full and due amounts,
 * optional due and fee date ranges, installment lists, late fee, and partial or advance flags.
 */
package ui.student.repository.model

import data.domain.model.DueItemInstallmentData
import data.domain.model.Installment
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate

/**
 * Only the first nine fields are required; omitted ones default to zero late fee, no due
 * installments, null fee dates and both flags false.
 */
data class BatchFeeDetails(
    val feeStudentRelationId: Int,
    val feeCategoryId: Int,
    val feeCategoryName: String,
    val feeType: FeeType,
    val feeAmount: Double,
    val dueFeeAmount: Double,
    val dueFromDate: LocalDate?,
    val dueTillDate: LocalDate?,
    val installments: List<Installment>,
    val lateFeeAmount: Double = 0.0,
    val dueInstallments: List<DueItemInstallmentData> = emptyList(),
    val feeStartFromDate: LocalDate? = null,
    val feeEndOnDate: LocalDate? = null,
    val partialFeeSupport: Boolean = false,
    val isAdvance:Boolean = false
)
