/*
 * Terminal collector that stores each emitted total as the UI state's cameIn value.
 */
package ui.revenue.expenses

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Write the collected total into uiState. */
internal class ExpenseTotalCollector(
    private val viewModel: ExpensesViewModel,
) : FlowCollector<Double> {
    override suspend fun emit(value: Double) {
        // update retries on concurrent writes, so fields set by the other loaders survive.
        viewModel._uiState.update { it.copy(cameIn = value) }
    }
}
