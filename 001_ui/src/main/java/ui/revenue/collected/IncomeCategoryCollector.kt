/*
 * Writes each emitted income-category list into the view model's UI state.
 */
package ui.revenue.collected

import data.domain.model.IncomeCategory
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Stores the income categories in [CollectedUiState].
 */
internal class IncomeCategoryCollector(private val viewModel: CollectedViewModel) : FlowCollector<List<IncomeCategory>> {
    override suspend fun emit(value: List<IncomeCategory>) {
        // update re-applies the copy atomically, keeping fields other collectors set concurrently.
        viewModel._uiState.update {
            it.copy(incomeKinds = value)
        }
    }

}
