/*
 * Starts each of the view model's data collections as its own coroutine in the given scope, so all
 * of them are cancelled together with that scope.
 */
package ui.revenue.collected

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ui.revenue.MoneyWindow

internal class CollectedViewModelLauncher(
    private val incomeOn: Boolean,
    private val viewModel: CollectedViewModel,
    private val windows: Flow<MoneyWindow>,
) {
    fun launchAll(scope: CoroutineScope) {
        scope.launch { viewModel.collectFeeReceipts(windows) }
        // Income data and categories are collected only when incomeOn is set.
        if (incomeOn) {
            scope.launch { viewModel.collectIncomeData(windows) }
            scope.launch { viewModel.collectIncomeCategories() }
        }
        if (viewModel.access.expenses) scope.launch { viewModel.collectExpenses(windows) }
        scope.launch { BatchListCollector(viewModel).invoke() }
    }
}
