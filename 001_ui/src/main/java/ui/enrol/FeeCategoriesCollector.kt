/*
 * Copies each emitted fee category list unchanged into the move screen's UI state, replacing the
 * previous list each time.
 */
package ui.enrol

import data.domain.model.FeeCategory
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class FeeCategoriesCollector(
    private val viewModel: MoveViewModel
) : FlowCollector<List<FeeCategory>> {
    override suspend fun emit(value: List<FeeCategory>) {
        viewModel._uiState.update { it.copy(feeCategories = value) }
    }
}
