/*
 * Lists the actions the fee category list screen can trigger, covering categories, fee types, the
 * late fee rule and the first month rule. It also exposes the interactors for its two dialogs.
 */
package ui.fee.feeList

import data.domain.model.FeeCategory
import data.domain.model.FirstMonthRule
import data.localDb.enumPackage.FeeType

interface FeeCategoryListInterActor {
    fun backPress()
    fun addFeeCategory()
    fun editFeeCategory(feeCategory: FeeCategory)
    fun showDeleteFeeCategoryDialog(feeCategoryId: Int?)
    /**
     * Takes no id, so the category to delete must come from state set earlier, such as the id
     * passed to showDeleteFeeCategoryDialog.
     */
    fun deleteFeeCategory()
    val addFeeCategoryDialogInterActor: AddFeeCategoryDialogInterActor

    fun openLateFeeRule()
    val lateFeeRuleDialogInterActor: LateFeeRuleDialogInterActor
    fun toggleFeeType(feeType: FeeType)

    fun setMonthsFromFirst(fromFirst: Boolean)
    fun setFirstMonthRule(rule: FirstMonthRule)

    fun showResetLateFeeRuleConfirmation(show: Boolean)
    fun confirmResetLateFeeRule()
}
