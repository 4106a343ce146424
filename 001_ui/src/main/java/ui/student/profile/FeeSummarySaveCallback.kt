package ui.student.profile

import data.network.DataState
import utils.toastFileSaveResult

/**
 * Shows a toast with the result of saving a fee summary file.
 */
internal object FeeSummarySaveCallback : (DataState<String>) -> Unit {
    /**
     * Routes every fee summary save result through the shared toast helper.
     */
    override fun invoke(it: DataState<String>) = toastFileSaveResult(it)
}
