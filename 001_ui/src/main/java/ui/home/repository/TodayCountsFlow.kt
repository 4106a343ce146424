package ui.home.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import data.localDb.dao.TodayRow
import ui.home.model.TodayCounts

class TodayCountsFlow(private val flow: Flow<TodayRow>) : Flow<TodayCounts> {
  override suspend fun collect(collector: FlowCollector<TodayCounts>) {
    // Every collect call collects the upstream flow again, passing each value through
    // TodayCountsCollector.
    flow.collect(TodayCountsCollector(collector))
  }
}
