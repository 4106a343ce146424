/*
 * One assigned fee, with amount and startDate held as plain strings.
 */
package utils.documentHelper

data class AssignedFeeDetails(
    val feeLabel: String,
    val feeType: String,
    val amount: String,
    val startDate: String,
)
