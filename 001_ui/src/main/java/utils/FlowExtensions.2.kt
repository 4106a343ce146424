package utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Indexes restart at zero for every emitted list.
 */
inline fun <T, R> Flow<List<T>>.mapIndexed(crossinline transform: (index: Int, T) -> R): Flow<List<R>> {
    return map { items -> items.mapIndexed(transform) }
}

inline fun <T, R : Any> Flow<List<T>>.mapNotNull(crossinline transform: (T) -> R?): Flow<List<R>> {
    return map { items -> items.mapNotNull(transform) }
}

/**
 * A null emission becomes an empty list, so collectors never receive null.
 */
fun <T> Flow<List<T>?>.orEmpty(): Flow<List<T>> {
    return map { t -> t ?: emptyList() }
}
