package ui.home.repository

import data.localDb.dao.UsageRow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.home.model.HomeUsage

/** Maps the usage row from the database to a [HomeUsage] model. */
internal class HomeUsageFlow(private val src: Flow<UsageRow>) : Flow<HomeUsage> {
    override suspend fun collect(collector: FlowCollector<HomeUsage>) {
        // Each collect starts its own upstream collection, giving one model per row.
        src.collect(HomeUsageMapCollector(collector))
    }
}
