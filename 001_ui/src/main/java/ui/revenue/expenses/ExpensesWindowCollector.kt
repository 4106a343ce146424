/*
 * Passes each collected state's money window on to the downstream collector.
 */
package ui.revenue.expenses

import kotlinx.coroutines.flow.FlowCollector
import ui.revenue.MoneyWindow

/** Forwards the window of each [ExpensesUiState]. */
class ExpensesWindowCollector<T>(
    private val downstream: FlowCollector<MoneyWindow>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be ExpensesUiState; any other type fails this cast.
        downstream.emit((value as ExpensesUiState).window)
    }
}
