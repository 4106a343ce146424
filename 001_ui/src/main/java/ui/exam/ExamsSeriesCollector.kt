/*
 * Casts each emitted value to ExamsUiState and forwards its series list downstream; any other type
 * throws ClassCastException.
 */
package ui.exam

import data.domain.model.ExamSeries
import kotlinx.coroutines.flow.FlowCollector

internal class ExamsSeriesCollector<T>(
    private val downstream: FlowCollector<List<ExamSeries>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as ExamsUiState).seriesList)
    }
}
