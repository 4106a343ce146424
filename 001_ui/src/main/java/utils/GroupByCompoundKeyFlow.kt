/*
 * Exposes a list flow regrouped by two keys: each collect wraps the caller's collector in
 * GroupByCompoundKeyCollector and collects the source through it.
 */
package utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupByCompoundKeyFlow<T, K1, K2, R>(
    private val source: Flow<List<T>>,
    private val keySelector1: (T) -> K1,
    private val keySelector2: (T) -> K2,
    private val valueTransform: (K1, K2, List<T>) -> R  // 传递两个键
) : Flow<List<R>> {
    override suspend fun collect(collector: FlowCollector<List<R>>) {
        source.collect(GroupByCompoundKeyCollector(collector, keySelector1, keySelector2, valueTransform))
    }
}
