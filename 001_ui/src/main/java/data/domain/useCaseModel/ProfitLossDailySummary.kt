/*
 * Holds an income and an expense amount for one date.
 */
package data.domain.useCaseModel

import kotlinx.datetime.LocalDate

data class ProfitLossDailySummary(
    val income: Double,
    val expense: Double,
    val date: LocalDate
)
