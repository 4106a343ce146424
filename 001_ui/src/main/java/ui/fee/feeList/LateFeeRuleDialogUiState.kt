/*
 * Editable late-fee rule form that keeps its numeric inputs as raw text and derives validity from
 * the selected mode.
 */
package ui.fee.feeList

import data.localDb.enumPackage.LateFeeMode

data class LateFeeRuleDialogUiState(
    val lateFeeRuleId: Int?           = null,
    val mode:          LateFeeMode    = LateFeeMode.FLAT,
    val amount:        String         = "",
    val percent:       String         = "",
    val graceDays:     String         = "0",
    val maxCap:        String         = "",
    val slabs:         List<LateFeeSlabInput> = listOf(LateFeeSlabInput()),
    val error:         String         = ""
) {
    /**
     * Blank or non-numeric text fails, so amount "0" fails and "2.5" passes.
     */
    val isValid: Boolean
        get() = when (mode) {
            LateFeeMode.FLAT,
            LateFeeMode.PER_DAY       -> amount.toDoubleOrNull()?.let { it > 0 } ?: false
            LateFeeMode.PERCENT_ONCE  -> percent.toDoubleOrNull()?.let { it > 0 } ?: false
            // One slab with a whole-number fromDay and any numeric amount, even zero, is enough to
            // pass.
            LateFeeMode.SLAB          -> slabs.any {
                it.fromDay.toIntOrNull() != null && it.amount.toDoubleOrNull() != null
            }
        }
}
