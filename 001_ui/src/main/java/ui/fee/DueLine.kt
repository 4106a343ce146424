/*
 * Holds one due fee line for a fee-student relation: the fee and due amounts, late fee, an
 * optional date range, a period count and optional installment details.
 */
package ui.fee

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate

/**
 * The last four fields have defaults, so callers may leave them out; both dates and the
 * installment fields may be null.
 */
data class DueLine(
    val key: String,
    val feeStudentRelationId: Int,
    val feeName: String,
    val feeType: FeeType,
    val feeAmount: Double,
    val dueAmount: Double,
    val lateFee: Double,
    val fromDate: LocalDate?,
    val tillDate: LocalDate?,
    val periods: Int,
    val isAdvance: Boolean,
    val installmentId: Int?,
    val installmentLabel: String?,
    val feePaymentId: Int? = null,
    val isAdvanceOnly: Boolean = false,
    val endDate: LocalDate? = null,
    val partial: Boolean = false
)
