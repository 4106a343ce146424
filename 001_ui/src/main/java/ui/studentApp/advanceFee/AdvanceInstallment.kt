/*
 * One pending installment; AdvanceFeeSection matches its installmentId against the selected id
 * set.
 */
package ui.studentApp.advanceFee

data class AdvanceInstallment(
    val installmentId: Int,
    val label: String,
    val dueDate: String,
    val amount: Double
)
