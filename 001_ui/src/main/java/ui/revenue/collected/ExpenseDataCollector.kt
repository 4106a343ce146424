package ui.revenue.collected

import data.domain.useCaseModel.ExpenseDataModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Stores the summed amount of the current window's expenses in [CollectedUiState]. */
internal class ExpenseDataCollector(private val viewModel: CollectedViewModel) :
    FlowCollector<List<ExpenseDataModel>> {
    override suspend fun emit(value: List<ExpenseDataModel>) {
        viewModel._uiState.update {
            // Only the sum is kept, not the rows; amounts 5 and 7 give 12, an empty list gives
            // zero.
            it.copy(
                spent = value.sumOf { e -> e.amount },
            )
        }
    }

}
