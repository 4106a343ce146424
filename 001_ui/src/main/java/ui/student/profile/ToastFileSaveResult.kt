/*
 * Wraps toastFileSaveResult as a reusable function object for file-save result callbacks.
 */
package ui.student.profile

import data.network.DataState

import utils.toastFileSaveResult

data object ToastFileSaveResult : (DataState<String?>) -> Unit {
    override fun invoke(it: DataState<String?>) {
        toastFileSaveResult(it)
    }
}
