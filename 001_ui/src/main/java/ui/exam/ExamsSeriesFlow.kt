/*
 * Exposes exam UI states as a flow of series lists by collecting the source through a wrapping
 * collector.
 */
package ui.exam

import data.domain.model.ExamSeries
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExamsSeriesFlow(
    private val source: Flow<ExamsUiState>,
) : Flow<List<ExamSeries>> {
    override suspend fun collect(collector: FlowCollector<List<ExamSeries>>) {
        source.collect(ExamsSeriesCollector(collector))
    }
}
