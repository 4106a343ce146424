/*
 * Turns each list of today's batch rows from the database flow into a list of BatchToday models
 * and hands it on to the wrapped collector, one output list per input list.
 */
package ui.home.repository

import data.localDb.dao.BatchTodayRow
import kotlinx.coroutines.flow.FlowCollector
import ui.home.model.BatchToday

internal class BatchTodayMapCollector(
    private val collector: FlowCollector<List<BatchToday>>,
) : FlowCollector<List<BatchTodayRow>> {
    override suspend fun emit(value: List<BatchTodayRow>) {
        collector.emit(value.map {
            // Keeps row order; batchName becomes name, dayStartTime becomes startMinutes, and an
            // empty row list still emits an empty list.
            BatchToday(
                batchId = it.batchId,
                name = it.batchName,
                students = it.students,
                startMinutes = it.dayStartTime,
                activeDays = it.activeDays,
                marked = it.marked,
            )
        })
    }
}
