/*
 * Replaces the whole fee category list in UI state on every emission and keeps nothing between
 * emissions.
 */
package ui.enrol

import data.domain.model.FeeCategory
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Collects fee categories flow and updates uiState.feeCategories. */
internal class JoinBatchFeeCategoryCollector(
    private val viewModel: JoinBatchViewModel
) : FlowCollector<List<FeeCategory>> {
    override suspend fun emit(value: List<FeeCategory>) {
        val c = value
        viewModel._uiState.update { it.copy(feeCategories = c) }
    }
}
