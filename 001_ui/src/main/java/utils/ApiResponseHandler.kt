/*
 * Turns DataState results into UI reactions: it runs caller callbacks by status, shows error or
 * success toasts, and navigates back after a delete. The handle variants branch on status. The
 * Flow extensions map each emitted state through handle or pull its data out. The remaining
 * helpers test status or unwrap data, either throwing or falling back to a default.
 */
package utils

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import navigation.NavigationCommand
import navigation.Navigator
import platform.Toast
import platform.ToastData
import platform.ToastType

object ApiResponseHandler {

    inline fun <T> DataState<T>.handle(
        onSuccess: (T) -> Unit = {},
        onFailure: (message: String?) -> Unit = { message ->
            Toast.show(ToastData(message ?: "An error occurred", ToastType.Error))
        },
        onLoading: () -> Unit = {},
    ) {
        when (status) {
            Status.SUCCESS -> {
                // A SUCCESS state with null data skips onSuccess silently and shows nothing.
                data?.let { onSuccess(it) }
            }

            Status.FAILURE -> {
                onFailure(message)
            }

            Status.LOADING -> {
                onLoading()
            }
        }
    }

    inline fun <T> DataState<T>.handleWithSuccessToast(
        onSuccess: (T) -> Unit = {},
        onFailure: (message: String?) -> Unit = { message ->
            Toast.show(ToastData(message ?: "An error occurred", ToastType.Error))
        },
        onLoading: () -> Unit = {},
        successMessage: String? = null
    ) {
        when (status) {
            Status.SUCCESS -> {
                data?.let { onSuccess(it) }
                // Prefer the explicit message, then the response message, then the data itself
                val toastMessage = successMessage
                    ?: message
                    ?: data?.toString()
                    ?: "Success"
                // The toast shows even when data is null and onSuccess did not run; with no
                // explicit message, no response message and no data, it reads "Success".
                Toast.show(ToastData(toastMessage, ToastType.Success))
            }

            Status.FAILURE -> {
                onFailure(message)
            }

            Status.LOADING -> {
                onLoading()
            }
        }
    }

    inline fun <T> DataState<T>.handleDelete(
        navigator: Navigator,
        onSuccess: (T?) -> Unit = {},
        successMessage: String = "Deleted successfully"
    ) {
        when (status) {
            Status.SUCCESS -> {
                // Navigating back needs non-null data, yet the success toast below still appears
                // when data is null.
                data?.let {
                    onSuccess(it)
                    navigator.navigate(NavigationCommand.Back)
                }
                Toast.show(ToastData(successMessage, ToastType.Success))
            }

            Status.FAILURE -> {
                Toast.show(ToastData(message ?: "An error occurred", ToastType.Error))
            }

            // Loading states are ignored here and in handleUpdate, with no callback to hook into.
            Status.LOADING -> {
            }
        }
    }

    inline fun <T> DataState<T>.handleUpdate(
        onSuccess: (T?) -> Unit = {},
        successMessage: String = "Updated successfully"
    ) {
        when (status) {
            Status.SUCCESS -> {
                data?.let { onSuccess(it) }
                Toast.show(ToastData(successMessage, ToastType.Success))
            }

            Status.FAILURE -> {
                Toast.show(ToastData(message ?: "An error occurred", ToastType.Error))
            }

            Status.LOADING -> {
            }
        }
    }

    /**
     * handle runs once per emission, only when the returned flow is collected. The callbacks are
     * crossinline because they are captured inside map's lambda.
     */
    inline fun <T> Flow<DataState<T>>.handleResponse(
        crossinline onSuccess: (T) -> Unit = {},
        crossinline onFailure: (message: String?) -> Unit = { message ->
            Toast.show(ToastData(message ?: "An error occurred", ToastType.Error))
        },
        crossinline onLoading: () -> Unit = {},
    ): Flow<Unit> = this.map { response ->
        response.handle(onSuccess, onFailure, onLoading)
    }

    /**
     * Every non-success emission becomes null, so a null can mean loading, failure, or success
     * with no data.
     */
    fun <T> Flow<DataState<T>>.extractData(): Flow<T?> = this.map { response ->
        if (response.status == Status.SUCCESS) response.data else null
    }

    /**
     * Status is not checked: any emission with null data throws, which ends collection with that
     * exception.
     */
    fun <T> Flow<DataState<T>>.onlySuccess(): Flow<T> = this.map { response ->
        response.data ?: throw IllegalStateException("No data in successful response")
    }

    fun <T> DataState<T>.isSuccess(): Boolean = status == Status.SUCCESS

    fun <T> DataState<T>.isLoading(): Boolean = status == Status.LOADING

    fun <T> DataState<T>.isFailure(): Boolean = status == Status.FAILURE

    fun <T> DataState<T>.getDataOrThrow(): T {
        return when (status) {
            Status.SUCCESS -> data ?: throw IllegalStateException("No data in successful response")
            // The state's own message becomes the exception message when present.
            Status.FAILURE -> throw IllegalStateException(message ?: "API call failed")
            Status.LOADING -> throw IllegalStateException("Cannot get data from loading response")
        }
    }

    fun <T> DataState<T>.getDataOrDefault(defaultValue: T): T {
        // SUCCESS with null data also yields defaultValue, just like LOADING and FAILURE.
        return if (status == Status.SUCCESS) data ?: defaultValue else defaultValue
    }
}
