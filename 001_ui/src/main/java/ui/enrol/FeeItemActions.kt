package ui.enrol

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import ui.fee.feeList.AddFeeCategoryDialogInterActor

/**
 * The add/edit/remove mutations a fee card needs, implemented by the screen's ViewModel.
 */
interface FeeItemActions {
    /** Append a new fee to the plan. */
    fun addFee()
    /**
     * index is the fee's position in the plan; categoryIndex points into the category list.
     */
    fun setFeeCategory(index: Int, categoryIndex: Int)
    fun setFeeType(index: Int, type: FeeType)
    /**
     * Amounts arrive as raw text, matching the String amount field of FeeDraft.
     */
    fun setFeeAmount(index: Int, amount: String)
    fun setFeeStart(index: Int, date: LocalDate)
    /**
     * Passing null clears the end date.
     */
    fun setFeeEnd(index: Int, date: LocalDate?)
    fun setAdvance(index: Int, advance: Boolean)
    fun setPartial(index: Int, partial: Boolean)

    /** Ask to remove a fee; [removeFee] then applies the confirmed choice. */
    fun askRemoveFee(index: Int?)
    fun removeFee(withPayments: Boolean)

    // installments of a fee, by part number
    fun addInstallment(index: Int)
    fun setInstallmentAmount(index: Int, part: Int, amount: String)
    fun setInstallmentDate(index: Int, part: Int, date: LocalDate)
    /**
     * part defaults to 0 when not given.
     */
    fun askRemoveInstallment(index: Int?, part: Int = 0)
    fun removeInstallment()

    // fee category creation dialog
    fun openCreateFeeCategory()
    fun feeCategoryDialog(): AddFeeCategoryDialogInterActor
}
