/*
 * Holds one date's fees, other income, expenses and salaries, each defaulting to zero.
 */
package ui.revenue.overview

import kotlinx.datetime.LocalDate

data class MoneyDay(
    val date: LocalDate,
    val fees: Double = 0.0,
    val otherIncome: Double = 0.0,
    val expenses: Double = 0.0,
    val salaries: Double = 0.0,
)
