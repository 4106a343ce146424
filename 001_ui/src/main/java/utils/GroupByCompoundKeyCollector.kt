/*
 * Groups each emitted list by a pair of two selected keys, then emits one transformed value per
 * distinct pair downstream.
 */
package utils

import kotlinx.coroutines.flow.FlowCollector

class GroupByCompoundKeyCollector<T, K1, K2, R>(
    private val downstream: FlowCollector<List<R>>,
    private val keySelector1: (T) -> K1,
    private val keySelector2: (T) -> K2,
    private val valueTransform: (K1, K2, List<T>) -> R
) : FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        // 复合键分组：Pair<K1, K2>
        val grouped = value.groupBy {
            // Pair equality compares both parts, so (a, 1) and (a, 2) form separate groups.
            Pair(keySelector1(it), keySelector2(it))
        }.map { (compoundKey, group) ->
            // 解包复合键，传递给变换函数
            valueTransform(compoundKey.first, compoundKey.second, group)
        }
        downstream.emit(grouped)
    }
}
