/*
 * Keeps the first emitted batch day matching the view model's batchId as today's state, or null
 * when none matches.
 */
package ui.batch

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.FlowCollector
import ui.attendance.tab.BatchDay

class BatchDayCollector(private val viewModel: BatchViewModel) : FlowCollector<List<BatchDay>> {
    override suspend fun emit(all: List<BatchDay>) {
        viewModel._uiState.update { it.copy(today = all.firstOrNull { day -> day.batchId == viewModel.batchId }) }
    }
}
