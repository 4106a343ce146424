package ui.home.repository

import data.localDb.dao.BatchTodayRow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.home.model.BatchToday

/** Maps today's batch rows from the database to [BatchToday] models. */
internal class BatchTodayFlow(private val src: Flow<List<BatchTodayRow>>) : Flow<List<BatchToday>> {
    override suspend fun collect(collector: FlowCollector<List<BatchToday>>) {
        // Each collect runs the source anew, mapping every emitted row list separately.
        src.collect(BatchTodayMapCollector(collector))
    }
}
