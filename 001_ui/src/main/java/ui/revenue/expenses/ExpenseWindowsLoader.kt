/*
 * Loads the expense list for the latest money window into UI state, clearing the loading flag on
 * each emission.
 */
package ui.revenue.expenses

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update

import ui.revenue.MoneyWindow

/** Expense list per window. */
internal class ExpenseWindowsLoader(
    private val windows: Flow<MoneyWindow>,
    private val viewModel: ExpensesViewModel,
) {
    suspend fun run() {
        // A new window cancels the previous window's list query.
        windows
            .flatMapLatest { w -> viewModel.expenseRepository.collectExpenseList(w.from, w.to) }
            .collect { e -> viewModel._uiState.update { it.copy(expenses = e, isLoading = false) } }
    }
}
