package ui.home.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: every collect call collects source again from the start, with its own collector.
 */
private class CollectInputsIntFlow(
    private val source: Flow<Any?>,
    private val repository: HomeRepository
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        val nested =
            CollectInputsIntCollector(collector, repository) // new object per collection
        source.collect(nested)
    }
}
