package ui.home.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.home.model.BatchToday

/** Maps the upstream flow to a batch name. */
internal class BatchNameFlow(private val src: Flow<List<BatchToday>>) : Flow<String> {
    /**
     * Every collect starts a fresh collection of the source; nothing is cached.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        src.collect(BatchNameCollector(collector))
    }
}
