/*
 * Copies each emitted due item list into the view model's ui state.
 */
package ui.revenue.dues

import data.domain.model.StudentDueItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class DueItemsCollector(private val viewModel: DuesViewModel): FlowCollector<List<StudentDueItem>> {
    override suspend fun emit(d: List<StudentDueItem>) {
        // Any emission, even an empty list, clears isLoading.
        viewModel._uiState.update { it.copy(dues = d, isLoading = false) }
    }
}
