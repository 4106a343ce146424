/*
 * Feeds each money window's expense lists to ExpenseDataCollector, which stores their summed
 * amount.
 */
package ui.revenue.collected

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.emitAll
import ui.revenue.MoneyWindow

internal suspend fun CollectedViewModel.collectExpenses(windows: Flow<MoneyWindow>) {
    // A new window cancels the previous window's query.
    windows.transformLatest { w ->
        emitAll(expenseRepository.collectExpenseList(w.from, w.to))
    }.collect(ExpenseDataCollector(this))
}
