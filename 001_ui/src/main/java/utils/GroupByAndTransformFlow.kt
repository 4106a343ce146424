/*
 * Wraps a list flow so that its emissions pass through GroupByAndTransformCollector, giving a flow
 * of grouped results.
 */
package utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupByAndTransformFlow<T, K, R>(
    private val source: Flow<List<T>>,
    private val keySelector: (T) -> K,
    private val valueTransform: (K, List<T>) -> R
) : Flow<List<R>> {

    override suspend fun collect(collector: FlowCollector<List<R>>) {
        // A new collector is built on each collect call, so separate collectors share no state.
        source.collect(GroupByAndTransformCollector(collector, keySelector, valueTransform))
    }
}
