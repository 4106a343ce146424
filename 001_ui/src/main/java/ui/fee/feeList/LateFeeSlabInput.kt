package ui.fee.feeList

/**
 * One late-fee slab as entered, kept as raw strings.
 */
data class LateFeeSlabInput(val fromDay: String = "", val toDay: String = "", val amount: String = "")
