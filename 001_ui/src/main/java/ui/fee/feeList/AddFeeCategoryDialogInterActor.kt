/*
 * Callbacks the fee category dialog sends up when fields change, on save and on dismiss.
 */
package ui.fee.feeList

import data.localDb.enumPackage.FeeType

interface AddFeeCategoryDialogInterActor {
    fun saveFeeCategory()
    fun dismiss()
    fun updateFeeCategoryName(it:String)
    fun updateFeeAmount(it:String)
    fun updateFeeIndex(it:FeeType)
}
