/*
 * Stores each emitted fee plan state in the view model's UI state as its fee field.
 */
package ui.enrol

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class FeePlanStateCollector(private val viewModel: AddManyViewModel) : FlowCollector<FeePlanState> {
    override suspend fun emit(value: FeePlanState) {
        viewModel._uiState.update { it.copy(fee = value) }
    }
}
