/*
 * Adapts a file-save result callback by passing each DataState to toastFileSaveResult.
 */
package ui.student.profile

import data.network.DataState
import utils.toastFileSaveResult

object FileSaveResultHandler : (DataState<String>) -> Unit {
    override fun invoke(it: DataState<String>) {
        toastFileSaveResult(it)
    }

}
