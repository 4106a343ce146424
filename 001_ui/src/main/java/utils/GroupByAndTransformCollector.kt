/*
 * Regroups every emitted list by key and emits one transformed value per group downstream.
 */
package utils

import kotlinx.coroutines.flow.FlowCollector

class GroupByAndTransformCollector<T, K, R>(
    private val downstream: FlowCollector<List<R>>,
    private val keySelector: (T) -> K,
    private val valueTransform: (K, List<T>) -> R
) : FlowCollector<List<T>> {

    override suspend fun emit(value: List<T>) {

        // groupBy keeps first-seen key order, so [a1, b1, a2] yields results for a then b; an
        // empty list emits an empty list.
        val grouped = value.groupBy(keySelector).map { (key, group) ->
            valueTransform(key, group)
        }

        downstream.emit(grouped)

    }
}
