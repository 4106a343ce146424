/*
 * Copies each category list the expense repository emits into UI state; run suspends until that
 * flow ends or is cancelled.
 */
package ui.revenue.expenses

import kotlinx.coroutines.flow.update

/** Expense category list. */
internal class ExpenseCategoryLoader(
    private val viewModel: ExpensesViewModel,
) {
    suspend fun run() {
        viewModel.expenseRepository.collectExpenseCategoryList().collect { c ->
            viewModel._uiState.update { it.copy(categories = c) }
        }
    }
}
