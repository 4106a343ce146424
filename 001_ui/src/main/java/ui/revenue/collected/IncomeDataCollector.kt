package ui.revenue.collected

import data.domain.useCaseModel.IncomeDataModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Stores the income entries of the current window in [CollectedUiState]. */
internal class IncomeDataCollector(private val viewModel: CollectedViewModel) :
    FlowCollector<List<IncomeDataModel>> {
    /**
     * Leaves isLoading as it is; an empty list replaces earlier incomes rather than being skipped.
     */
    override suspend fun emit(value: List<IncomeDataModel>) {
        viewModel._uiState.update { it.copy(income = value) }
    }

}
