/*
 * Stores each emitted exam series list in the UI state's series field and keeps all other fields
 * as they were.
 */
package ui.exam

import data.domain.model.ExamSeries
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ExamsSeriesListCollector(private val viewModel: ExamsViewModel) :
    FlowCollector<List<ExamSeries>> {
    override suspend fun emit(value: List<ExamSeries>) {
        viewModel._uiState.update { current ->
            current.copy(seriesList = value)
        }
    }
}
