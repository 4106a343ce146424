/*
 * Holds the form state for collecting one fee item: the fee relation and its index, an optional
 * payment id and installment, a date range, and raw amount strings.
 */
package ui.fee.addFeeScreen.model

import com.symeren.tufeelive.ui.main.student.addFee.model.FeeStudentRelationDataItemModel
import data.domain.model.Installment
import data.localDb.enumPackage.FeeType

data class FeeCollectItemModel(
    val feeStudentRelationDataItemModel : FeeStudentRelationDataItemModel? = null,
    val feeStudentRelationDataItemIndex: Int = 0,
    val feePaymentId: Int? = null,

    val installmentIndex: Int = 0,
    val installment: Installment? = null,
    val fromDate : String? = null,
    val toDate : String? = null,
    val amount : String = "",
    val discount : String = "",
    val lateFee : String = ""
){
    /**
     * Checks only that the inputs the fee type needs are present; a missing relation model makes
     * it false.
     */
    fun isValid() : Boolean{
        val feeStudentRelationDataItemModel = feeStudentRelationDataItemModel ?: return false
        if(feeStudentRelationDataItemModel.feeType == FeeType.Installment && installment == null) return false
        // Monthly and quarterly fees need both dates non-empty; amount, discount and late fee are
        // never checked here.
        if(feeStudentRelationDataItemModel.feeType == FeeType.Monthly || feeStudentRelationDataItemModel.feeType == FeeType.Quarterly){
            if(fromDate.isNullOrEmpty())  return false
            if(toDate.isNullOrEmpty())  return false
        }
        return true
    }
}
