/*
 * Stores each emitted fee plan in the UI state as feePlan; update applies the copy atomically, so
 * other state fields stay untouched.
 */
package ui.batch

import data.domain.useCaseModel.BatchFeePlanLine
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class BatchFeePlanCollector(
    private val viewModel: BatchViewModel
) : FlowCollector<List<BatchFeePlanLine>> {
    override suspend fun emit(plan: List<BatchFeePlanLine>) {
        viewModel._uiState.update { state ->
            state.copy(feePlan = plan)
        }
    }
}
