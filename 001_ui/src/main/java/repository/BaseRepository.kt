/*
 * Shared helpers for repositories that read local data through one DAO and expose results as
 * Kotlin flows. Subclasses use them to turn a null id or parameter into a single null emission,
 * catch and print non-cancellation errors, map entity lists to domain models, group lists, combine
 * three flows and run operations on a network repository.
 */
package repository

import data.domain.model.Batch
import data.domain.model.ExpenseCategory
import data.domain.model.Staff
import data.domain.model.Student
import data.domain.toDomain
import data.localDb.dao.DataDao
import data.localDb.entity.BatchEntity
import data.localDb.entity.ExpenseCategoryEntity
import data.localDb.entity.StaffEntity
import data.localDb.entity.StudentEntity
import data.network.DataState
import database.LocalDatabase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

abstract class BaseRepository(
    protected val localDatabase: LocalDatabase
) {
    /**
     * The DAO is fetched once, when the repository is constructed.
     */
    protected val dao: DataDao = localDatabase.dataDao()

    protected fun <T, R> safeFlowOperation(
        param: T?,
        operation: (T) -> Flow<R?>
    ): Flow<R?> {
        return when (param) {
            // A null param never reaches the operation; the flow emits one null and completes.
            null -> flow { emit(null) }
            else -> operation(param)
        }
    }

    protected fun <T> withErrorHandling(
        operation: () -> Flow<T>
    ): Flow<T> {
        return flow {
            try {
                operation().collect { emit(it) }
            } catch (e: Exception) {
                // Cancellation is rethrown so coroutine cancellation still propagates; any other
                // error ends the flow quietly after printing.
                if (e is CancellationException) throw e
                // Log error
                println("Repository Error: $e")
            }
        }
    }

    /**
     * Each entity is mapped by its runtime type; any other type throws IllegalArgumentException
     * and fails the flow. Because R is reified, the cast is checked, so a mismatched R throws
     * ClassCastException.
     */
    protected inline fun <T, reified R> mapToDomain(
        entityFlow: Flow<List<T>>,
    ): Flow<List<R>> {
        return entityFlow.map { entities ->
            entities.map { entity ->
                when (entity) {
                    is BatchEntity -> entity.toDomain() as R
                    is StudentEntity -> entity.toDomain() as R
                    is StaffEntity -> entity.toDomain() as R
                    is ExpenseCategoryEntity -> entity.toDomain() as R
                    else -> throw IllegalArgumentException("Unsupported entity type: ${entity!!::class}")
                }
            }
        }
    }

    protected fun <T, K, R> groupAndTransform(
        source: Flow<List<T>>,
        keySelector: (T) -> K,
        valueTransform: (K, List<T>) -> R
    ): Flow<List<R>> {
        // groupBy keeps keys in first-seen order: [a1, b1, a2] grouped by letter yields
        // transform(a, [a1, a2]) then transform(b, [b1]).
        return source.map { list ->
            list.groupBy(keySelector)
                .map { (key, group) -> valueTransform(key, group) }
        }
    }

    protected fun <T1, T2, T3, R> safeCombine(
        flow1: Flow<T1?>,
        flow2: Flow<T2?>,
        flow3: Flow<T3?>,
        transform: (T1?, T2?, T3?) -> R?
    ): Flow<R?> {
        // combine waits until all three flows have emitted, then re-runs the transform on each new
        // value.
        return combine(flow1, flow2, flow3) { t1, t2, t3 ->
            transform(t1, t2, t3)
        }
    }

    protected fun <T> delegateNetworkOperation(
        networkRepository: NetworkRepository,
        operation: NetworkRepository.() -> Flow<DataState<T>>
    ): Flow<DataState<T>> {
        return networkRepository.operation()
    }

    protected fun <T> nullSafeSingleItem(
        id: Int?,
        operation: (Int) -> Flow<T?>
    ): Flow<T?> {
        return when (id) {
            null -> flow { emit(null) }
            else -> operation(id)
        }
    }
}
