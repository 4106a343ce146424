/*
 * Exposes a flow of exam series entity lists as a flow of sorted domain exam series lists.
 */
package repository

import data.domain.model.ExamSeries
import data.localDb.entity.ExamSeriesEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExamSeriesMapFlow(
    private val source: Flow<List<ExamSeriesEntity>>,
) : Flow<List<ExamSeries>> {
    override suspend fun collect(collector: FlowCollector<List<ExamSeries>>) {
        // Each call collects the source anew through a fresh mapping collector.
        source.collect(ExamSeriesMapCollector(collector))
    }
}
