/*
 * Copies each emitted list of fee categories into feeList of the view model's UI state, replacing
 * the previous list.
 */
package ui.fee.feeList

import data.domain.model.FeeCategory
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class FeeCategoriesCollector(private val viewModel: FeeCategoryListViewModel) :
    FlowCollector<List<FeeCategory>> {
    override suspend fun emit(it: List<FeeCategory>) {
        viewModel._uiState.update { state -> state.copy(feeList = it) }
    }

}
