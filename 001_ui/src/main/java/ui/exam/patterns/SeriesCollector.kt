/*
 * Pushes each emitted exam series list into the view model's UI state, replacing the previous
 * series while keeping other fields.
 */
package ui.exam.patterns

import data.domain.model.ExamSeries
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class SeriesCollector(private val viewModel: MarksPatternsViewModel) :
    FlowCollector<List<ExamSeries>> {
    override suspend fun emit(value: List<ExamSeries>) {
        viewModel._uiState.update { it.copy(series = value) }
    }
}
