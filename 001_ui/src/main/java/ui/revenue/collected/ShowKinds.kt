/*
 * Takes one snapshot of incomes dated 2000 to 2100 and stores each kind's row count and amount sum
 * in the UI state.
 */
package ui.revenue.collected

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.first
import kotlinx.datetime.LocalDate

import ui.revenue.KindUse

// Counts and totals every income per kind.
internal suspend fun CollectedViewModel.showKinds() {
    val all = collectedFeeRepository
        .collectIncomeData(LocalDate(2000, 1, 1), LocalDate(2100, 1, 1), null)
        .first()
    // For example, two rows of kind 3 with amounts 50 and 70 give a count of 2 and a sum of 120.
    val use = all.groupBy { it.incomeCategoryId }
        .map { (id, rows) -> id to KindUse(rows.size, rows.sumOf { it.amount }) }
        .toMap()
    _uiState.update { it.copy(kindUse = use) }
}
