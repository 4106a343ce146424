/*
 * Deletes one income entry and records the outcome on the UI state's draft.
 */
package ui.revenue.collected

import kotlinx.coroutines.flow.update
import data.network.Status
import kotlinx.coroutines.flow.first

internal class DeleteIncomeJob(private val viewModel: CollectedViewModel, private val id: Int) {
    suspend operator fun invoke() {
        val result = viewModel.networkRepository.deleteIncome(id)
            .first(DeleteIncomeResultPredicate()::invoke)
        viewModel._uiState.update { s ->
            if (result.status == Status.SUCCESS) {
                s.copy(draft = null)
            } else {
                s.copy(draft = s.draft?.copy(failed = true))
            }
        }
    }
}
