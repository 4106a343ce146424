package utils

import data.network.DataState
import data.network.Status
import platform.Toast
import platform.ToastData
import platform.ToastType

// Extension functions for common toast patterns

/**
 * General toast message
 */
fun String.toast() {
  Toast.show(ToastData(this, ToastType.Success))
}

/**
 * Error toast message
 */
fun String.errorToast() {
  Toast.show(ToastData(this, ToastType.Error))
}

/**
 * Info toast message
 */
fun String.infoToast() {
  Toast.show(ToastData(this, ToastType.Info))
}

/**
 * Warning toast message
 */
fun String.warningToast() {
  Toast.show(ToastData(this, ToastType.Warning))
}

/**
 * Show success toast with custom message
 */
fun <T> BaseViewModel<T>.showSuccessToast(message: String) {
  message.toast()
}

/**
 * Show error toast with custom message
 */
fun <T> BaseViewModel<T>.showErrorToast(message: String) {
  message.errorToast()
}

/**
 * Show info toast with custom message
 */
fun <T> BaseViewModel<T>.showInfoToast(message: String) {
  message.infoToast()
}

/**
 * Toast for file save operations
 */
fun DataState<String>.toastFileSaveResult() {
  // Any status other than SUCCESS, including non-final ones, shows the error toast. A null data or
  // message falls back to fixed text, so a toast always appears.
  if (status == Status.SUCCESS)
    (data ?: "File saved successfully").toast()
  else
    (message ?: "Could not save the file").errorToast()
}

// Forms that take the message or result as the argument.
@JvmName("toastOf")
fun toast(message: String) = message.toast()

@JvmName("errorToastOf")
fun errorToast(message: String) = message.errorToast()

@JvmName("warningToastOf")
fun warningToast(message: String) = message.warningToast()

@JvmName("fileSaveResultToast")
fun toastFileSaveResult(result: DataState<String>) = result.toastFileSaveResult()
