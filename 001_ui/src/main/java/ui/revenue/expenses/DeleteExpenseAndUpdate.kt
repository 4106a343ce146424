/*
 * Deletes an expense and records the outcome on the draft held in the UI state.
 */
package ui.revenue.expenses

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun ExpensesViewModel.deleteExpenseAndUpdate(id: Int) {
    // first skips LOADING emissions, suspending until a settled status arrives.
    val result = networkRepository.deleteExpense(id).first { it.status != Status.LOADING }
    _uiState.update { s ->
        if (result.status == Status.SUCCESS) s.copy(draft = null)
        else s.copy(draft = s.draft?.copy(failed = true))
    }
}
