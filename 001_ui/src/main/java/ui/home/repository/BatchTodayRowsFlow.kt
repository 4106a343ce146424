/*
 * Exposes database batch rows as BatchToday lists, converting each upstream emission through
 * CollectInputsMap3Collector.
 */
package ui.home.repository

import data.localDb.dao.BatchTodayRow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.home.model.BatchToday

class BatchTodayRowsFlow(private val flow: Flow<List<BatchTodayRow>>) : Flow<List<BatchToday>> {
  override suspend fun collect(collector: FlowCollector<List<BatchToday>>) {
    // Every collect call restarts the upstream flow; nothing is cached between collectors.
    flow.collect(CollectInputsMap3Collector(collector))
  }
}
