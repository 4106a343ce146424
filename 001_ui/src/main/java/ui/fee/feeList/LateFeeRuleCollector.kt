/*
 * Stores each emitted late fee rule, null included, as currentLateFeeRule in the view model's UI
 * state.
 */
package ui.fee.feeList

import data.domain.model.LateFeeRule
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LateFeeRuleCollector(private val viewModel: FeeCategoryListViewModel) :
    FlowCollector<LateFeeRule?> {
    override suspend fun emit(rule: LateFeeRule?) {
        viewModel._uiState.update { it.copy(currentLateFeeRule = rule) }
    }

}
