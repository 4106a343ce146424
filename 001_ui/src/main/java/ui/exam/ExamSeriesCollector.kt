/*
 * Writes each emitted list of exam series into the view model's state, replacing the previous list
 * and keeping the other fields.
 */
package ui.exam

import data.domain.model.ExamSeries
import kotlinx.coroutines.flow.FlowCollector

internal class ExamSeriesCollector(private val viewModel: ExamFormViewModel) :
    FlowCollector<List<ExamSeries>> {
    override suspend fun emit(value: List<ExamSeries>) = viewModel.updateState { it.copy(series = value) }
}
