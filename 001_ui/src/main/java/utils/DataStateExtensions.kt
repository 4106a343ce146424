package utils

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Utility extensions for working with DataState objects
 */

/**
 * Maps one DataState to another, preserving status and message while transforming data
 * only when the status is SUCCESS and data is not null
 */
inline fun <T, R> DataState<T>.mapData(transform: (T) -> R): DataState<R> {
    // A non-success state keeps its message, and a SUCCESS with null data stays SUCCESS with null
    // data.
    return DataState(
        status = status,
        data = if (status == Status.SUCCESS && data != null) transform(data) else null,
        message = message
    )
}

/**
 * Maps data only if the status is SUCCESS and data is not null
 */
inline fun <T, R> DataState<T>.mapDataIfSuccess(transform: (T) -> R): DataState<R> {
    return when (status) {
        Status.SUCCESS -> data?.let {
            DataState(
                status = status,
                data = transform(it),
                message = message
            )
        } ?: DataState(
            status = status,
            data = null,
            message = message
        )
        else -> DataState(
            status = status,
            data = null,
            message = message
        )
    }
}

/**
 * Turns a successful state into a failure when its data does not satisfy the predicate
 */
inline fun <T> DataState<T>.filter(
    predicate: (T) -> Boolean,
    failureMessage: String = "Data does not meet criteria"
): DataState<T> {
    return when {
        // Non-success states and null data pass through unchanged; the predicate only ever sees
        // non-null data.
        status != Status.SUCCESS || data == null -> this
        predicate(data) -> this
        else -> DataState(
            status = Status.FAILURE,
            data = null,
            message = failureMessage
        )
    }
}

/**
 * Combines two DataStates into one, using the transform function to combine the data
 */
inline fun <T, U, R> DataState<T>.combine(
    other: DataState<U>,
    transform: (T, U) -> R
): DataState<R> {
    return when {
        // Both sides must be SUCCESS with non-null data; a SUCCESS side with null data falls
        // through to the failure branch. Messages from either side are dropped on success.
        status == Status.SUCCESS && other.status == Status.SUCCESS 
                && data != null && other.data != null -> {
            DataState(
                status = Status.SUCCESS,
                data = transform(data, other.data),
                message = null
            )
        }
        // LOADING outranks FAILURE, so LOADING combined with FAILURE yields LOADING and the
        // failure message is lost.
        status == Status.LOADING || other.status == Status.LOADING -> {
            DataState(
                status = Status.LOADING,
                data = null,
                message = null
            )
        }
        else -> DataState(
            status = Status.FAILURE,
            data = null,
            message = message ?: other.message ?: "Combined operation failed"
        )
    }
}

/**
 * Extension that emits a loading state before the Flow starts
 */
fun <T> Flow<DataState<T>>.withLoadingState(): Flow<DataState<T>> = onStart {
    // Emitted before the upstream is collected, so collectors see LOADING even if the upstream
    // throws or emits nothing.
    emit(
        DataState(
            status = Status.LOADING,
            data = null,
            message = null
        )
    )
}

/**
 * Extension to handle errors in a Flow
 */
fun <T> Flow<DataState<T>>.handleErrors(errorMessage: String? = null): Flow<DataState<T>> = catch { exception ->
    val message = errorMessage ?: exception.message ?: "An unexpected error occurred"
    // catch only handles exceptions from upstream operators, and the flow completes after this
    // single FAILURE is emitted. A given errorMessage takes precedence over the exception's own
    // message.
    emit(
        DataState(
            status = Status.FAILURE,
            data = null,
            message = message
        )
    )
}

/**
 * Extension to map success data in a Flow
 */
inline fun <T, R> Flow<DataState<T>>.mapSuccess(
    crossinline transform: (T) -> R
): Flow<DataState<R>> = map { state ->
    state.mapDataIfSuccess(transform)
}

/**
 * Extension to filter success data in a Flow
 */
inline fun <T> Flow<DataState<T>>.filterSuccess(
    crossinline predicate: (T) -> Boolean,
    failureMessage: String = "Data does not meet criteria"
): Flow<DataState<T>> = map { state ->
    state.filter(predicate, failureMessage)
}

/**
 * Extension to tap into success data for side effects in a Flow
 */
inline fun <T> Flow<DataState<T>>.doOnSuccess(
    crossinline action: (T) -> Unit
): Flow<DataState<T>> = map { value ->
    if (value.status == Status.SUCCESS && value.data != null) {
        // An exception thrown by the action propagates down the flow like any other upstream
        // error.
        action(value.data)
    }
    value
}

/**
 * Extension to handle failures with an action
 */
inline fun <T> Flow<DataState<T>>.doOnFailure(
    crossinline action: (String?) -> Unit
): Flow<DataState<T>> = map { value ->
    if (value.status == Status.FAILURE) {
        action(value.message)
    }
    value
}

/**
 * Extension to handle loading state with an action
 */
inline fun <T> Flow<DataState<T>>.doOnLoading(
    crossinline action: () -> Unit
): Flow<DataState<T>> = map { value ->
    if (value.status == Status.LOADING) {
        action()
    }
    value
}

/**
 * Converts DataState to Result
 */
fun <T> DataState<T>.toResult(): Result<T> {
    // This `when` has no else branch, so a new Status value must be handled here or this stops
    // compiling.
    return when (status) {
        Status.SUCCESS -> {
            // A SUCCESS with null data becomes a failure here, while filter and mapData pass it
            // through without an error.
            data?.let { Result.success(it) } 
                ?: Result.failure(IllegalStateException("Successful response with null data"))
        }
        Status.FAILURE -> Result.failure(Exception(message ?: "API call failed"))
        Status.LOADING -> Result.failure(IllegalStateException("Cannot convert loading state to Result"))
    }
}

/**
 * Factory methods for creating DataState instances
 */

/**
 * Creates a success state
 */
fun <T> DataState.Companion.success(data: T, message: String? = null): DataState<T> {
    // T may be a nullable type, so success(null) is allowed; toResult then turns it into a
    // failure.
    return DataState(
        status = Status.SUCCESS,
        data = data,
        message = message
    )
}

/**
 * Creates a failure state
 */
fun <T> DataState.Companion.failure(message: String): DataState<T> {
    return DataState(
        status = Status.FAILURE,
        data = null,
        message = message
    )
}

/**
 * Creates a loading state
 */
fun <T> DataState.Companion.loading(): DataState<T> {
    return DataState(
        status = Status.LOADING,
        data = null,
        message = null
    )
}
