/*
 * Maps each upstream list to a key-to-group map, applying groupMapper to each keyed group.
 */
package utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GroupByKeyAndMapGroupsFlow<T, K, R>(
    private val flow: Flow<List<T>>,
    private val keySelector: (T) -> K,
    private val groupMapper: (List<T>) -> R
) : Flow<Map<K, R>> {

    override suspend fun collect(collector: FlowCollector<Map<K, R>>) {
        flow.collect { value ->
            val groups = value
                .groupBy(keySelector)
                .mapValues { groupMapper(it.value) }

            // Emits once per upstream list; an empty list yields an empty map.
            collector.emit(groups)
        }
    }
}
