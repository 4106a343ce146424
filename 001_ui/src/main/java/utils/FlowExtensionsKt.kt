/*
 * Splits each list a flow emits into items that match a predicate and items that don't.
 */
package utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun <T> Flow<List<T>>.partition(predicate: (T) -> Boolean): Flow<Pair<List<T>, List<T>>> = map { list ->
    list.partition(predicate)
}
