package utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Extension function to filter a Flow<List<T>> and transform the items to Flow<List<R>>.
 *
 * @param T The type of items in the input list.
 * @param R The type of items in the output list.
 * @param predicate A function to test each item before the transformation.
 * @param transform A function to apply to each item that passes the predicate.
 * @return A Flow<List<R>> with the filtered and transformed items.
 */
fun <T, R> Flow<List<T>>.filterAndTransform(
    predicate: (T) -> Boolean,
    transform: (T) -> R
): Flow<List<R>> = map { list ->
    list.filter(predicate).map(transform)
}

/**
 * Extension function to flatten and transform a Flow<List<T>> into a Flow<List<R>>.
 *
 * @param T The type of items in the input list.
 * @param R The type of items in the output list.
 * @param transform A function to transform each item into a list of R items.
 * @return A Flow<List<R>> with the flattened and transformed items.
 */
fun <T, R> Flow<List<T>>.flatMapItems(
    transform: (T) -> Iterable<R>
): Flow<List<R>> = map { list ->
    list.flatMap(transform)
}
