/*
 * Wraps a source flow as a Flow<Int>, sending each of its values through
 * CollectInputsMap5Collector, which gets the downstream collector and the repository.
 */
package ui.home.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CollectInputsIntFlow(
    private val source: Flow<Any?>,
    private val repository: HomeRepository
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        val nested =
            CollectInputsMap5Collector<Any?>(collector, repository) // new object per collection
        // Suspends until the source completes, and the source does not start until collect is
        // called.
        source.collect(nested)
    }
}
