/*
 * Copies each emitted list of monthly attendance summaries into the view model's UI state as
 * monthMarks, replacing whatever list was held before.
 */
package ui.batch

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.batch.model.AttendanceMonthlySummary

internal class AttendanceSummaryCollector(
    private val viewModel: BatchViewModel
) : FlowCollector<List<AttendanceMonthlySummary>> {
    override suspend fun emit(summaries: List<AttendanceMonthlySummary>) {
        viewModel._uiState.update { state ->
            state.copy(monthMarks = summaries)
        }
    }
}
