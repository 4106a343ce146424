/*
 * Splits each upstream list into runs of neighbouring items with equal condition results and emits
 * the runs; with an is-even check, [1, 3, 2, 4, 5] gives [[1, 3], [2, 4], [5]].
 */
package utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GroupConsecutiveFlow<T>(
    private val flow: Flow<List<T>>,
    private val condition: (T) -> Boolean
) : Flow<List<List<T>>> {

    override suspend fun collect(collector: FlowCollector<List<List<T>>>) {
        flow.collect { value ->
            val result = mutableListOf<List<T>>()
            var currentGroup = mutableListOf<T>()
            // Null before the first item, so that item never closes a group.
            var lastCondition: Boolean? = null

            // A new group starts each time the condition result changes between neighbouring items
            for (item in value) {
                val currentCondition = condition(item)
                if (lastCondition != null && lastCondition != currentCondition && currentGroup.isNotEmpty()) {
                    // Copied because currentGroup is cleared and reused for the next run.
                    result.add(currentGroup.toList())
                    currentGroup.clear()
                }
                currentGroup.add(item)
                lastCondition = currentCondition
            }

            // Flushes the last run; empty input emits an empty list.
            if (currentGroup.isNotEmpty()) {
                result.add(currentGroup.toList())
            }

            collector.emit(result)
        }
    }
}
