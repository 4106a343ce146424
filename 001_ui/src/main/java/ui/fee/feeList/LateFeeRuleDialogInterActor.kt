/*
 * Callback contract for the late-fee rule dialog's field edits, slab list changes, and save,
 * remove or dismiss actions.
 */
package ui.fee.feeList

import data.localDb.enumPackage.LateFeeMode

interface LateFeeRuleDialogInterActor {
    fun updateMode(mode: LateFeeMode)
    /**
     * Inputs arrive as raw strings, unparsed.
     */
    fun updateAmount(value: String)
    fun updatePercent(value: String)
    fun updateGraceDays(value: String)
    fun updateMaxCap(value: String)
    fun addSlab()
    fun updateSlab(index: Int, slab: LateFeeSlabInput)
    fun removeSlab(index: Int)
    fun saveRule()
    fun removeRule()
    fun dismiss()
}
