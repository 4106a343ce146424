/*
 * One future period; AdvanceFeeSection sums the amounts of leading entries by selected count.
 */
package ui.studentApp.advanceFee

data class AdvancePeriod(
    val label: String,
    val fromDateSql: String,
    val toDateSql: String,
    val amount: Double
)
