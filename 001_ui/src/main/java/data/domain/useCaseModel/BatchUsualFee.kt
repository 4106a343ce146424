/*
 * Holds one fee category's type, amount and advance flag alongside a student count.
 */
package data.domain.useCaseModel

import data.localDb.enumPackage.FeeType

data class BatchUsualFee(
    val feeCategoryId : Int,
    val feeCategoryName : String,
    val feeType : FeeType,
    val feeAmount : Double,
    val isAdvance : Boolean,
    val students : Int
)
