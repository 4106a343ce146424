/*
 * Maps each money window through windowTotalsTransform, abandoning unfinished work when a newer
 * window arrives, and hands results to WindowTotalsCollector.
 */
package ui.revenue.expenses

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import ui.revenue.MoneyWindow

private suspend fun collectWindowTotals(windows: Flow<MoneyWindow>, model: ExpensesViewModel, incomeOn: Boolean) {
    windows.transformLatest(windowTotalsTransform(model, incomeOn)).collect(WindowTotalsCollector(model))
}
