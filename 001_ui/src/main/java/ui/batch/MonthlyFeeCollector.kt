/*
 * Writes each emitted amount into monthlyFeePotential, replacing the previous value through the
 * state flow's update.
 */
package ui.batch

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.FlowCollector

class MonthlyFeeCollector(private val viewModel: BatchViewModel) : FlowCollector<Double> {
    override suspend fun emit(amount: Double) {
        viewModel._uiState.update { state -> state.copy(monthlyFeePotential = amount) }
    }
}
