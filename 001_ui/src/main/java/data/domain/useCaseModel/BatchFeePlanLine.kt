/*
 * Pairs a fee category name, its FeeType and amount with a student count.
 */
package data.domain.useCaseModel

import data.localDb.enumPackage.FeeType

data class BatchFeePlanLine(
    val feeCategoryName: String,
    val feeType: FeeType,
    val feeAmount : Double,
    val students : Int
)
