/*
 * Holds one fee category's advance-payment choices and derives the payable total from the
 * selection that fits its fee type: a count of leading periods, a set of installment ids, or one
 * flag.
 */
package ui.studentApp.advanceFee

import data.localDb.enumPackage.FeeType

/** UI model: one student fee category with its future obligations offered for advance payment. */
data class AdvanceFeeSection(
    val feeStudentRelationId: Int,
    val feeCategoryId: Int,
    val feeCategoryName: String,
    val batchStudentRelationId: Int,
    val batchId: Int,
    val feeType: FeeType,
    val perPeriodAmount: Double,             // OneTime/CourseWise: amount charged when selected
    val futurePeriods: List<AdvancePeriod> = emptyList(),
    val selectedCount: Int = 0,
    val pendingInstallments: List<AdvanceInstallment> = emptyList(),
    val selectedInstallmentIds: Set<Int> = emptySet(),
    val oneTimeSelected: Boolean = false
) {
    /**
     * With three 500.0 periods and selectedCount 2, the first two give 1000.0; a count above the
     * list size sums every period.
     */
    val selectedAmount: Double
        get() = when (feeType) {
            FeeType.Monthly, FeeType.Quarterly ->
                futurePeriods.take(selectedCount).sumOf { it.amount }
            FeeType.Installment ->
                pendingInstallments.filter { it.installmentId in selectedInstallmentIds }.sumOf { it.amount }
            FeeType.OneTime, FeeType.CourseWise ->
                if (oneTimeSelected) perPeriodAmount else 0.0
        }

    val isEmpty: Boolean
        get() = when (feeType) {
            FeeType.Monthly, FeeType.Quarterly -> futurePeriods.isEmpty()
            FeeType.Installment -> pendingInstallments.isEmpty()
            // Without periods or installments, a section has nothing to offer.
            FeeType.OneTime, FeeType.CourseWise -> false  // never considered empty
        }
}
