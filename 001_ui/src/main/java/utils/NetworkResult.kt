package utils

/**
 * The outcome of a network call: its data, an error with the server's or client's message, or
 * still running.
 */
sealed class NetworkResult<out T> {
    data class Success<out T>(val data: T) : NetworkResult<T>()
    data class Error(val message: String?) : NetworkResult<Nothing>()
    data object Loading : NetworkResult<Nothing>()
}
