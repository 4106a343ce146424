/*
 * Converts each emitted BatchTodayRow list into a BatchToday list and passes it on to the wrapped
 * collector.
 */
package ui.home.repository

import data.localDb.dao.BatchTodayRow
import kotlinx.coroutines.flow.FlowCollector
import ui.home.model.BatchToday

class CollectInputsMap3Collector<T>(
    private val collector: FlowCollector<List<BatchToday>>
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    collector.emit((value as List<BatchTodayRow>).map {
        // Arguments are positional, so their order must match the BatchToday constructor.
        BatchToday(it.batchId, it.batchName, it.students, it.dayStartTime, it.activeDays, it.marked)
    })
  }
}
