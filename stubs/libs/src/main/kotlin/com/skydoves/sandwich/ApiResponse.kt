// Stand-in for the skydoves "sandwich" response library (not served by the registries here).
// Only the members the app calls: the response type and its suspend success/error/exception
// handlers, each running its block on a matching response and returning the response itself.
package com.skydoves.sandwich

sealed interface ApiResponse<out T> {
    data class Success<T>(val data: T) : ApiResponse<T>

    sealed interface Failure<T> : ApiResponse<T> {
        /** The server answered with an error; [payload] is what it sent. */
        data class Error<T>(val payload: Any?) : Failure<T>

        /** The call failed before an answer came. */
        data class Exception<T>(val throwable: Throwable) : Failure<T>
    }
}

suspend fun <T> ApiResponse<T>.suspendOnSuccess(block: suspend ApiResponse.Success<T>.() -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Success) block()
    return this
}

suspend fun <T> ApiResponse<T>.suspendOnError(block: suspend ApiResponse.Failure.Error<T>.() -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Failure.Error) block()
    return this
}

suspend fun <T> ApiResponse<T>.suspendOnException(block: suspend ApiResponse.Failure.Exception<T>.() -> Unit): ApiResponse<T> {
    if (this is ApiResponse.Failure.Exception) block()
    return this
}

/** The error text built from what the server sent. */
fun ApiResponse.Failure.Error<*>.message(): String = payload?.toString() ?: "The request failed"

val ApiResponse.Failure.Exception<*>.message: String?
    get() = throwable.message
