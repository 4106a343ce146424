/*
 * Deletes one fee receipt, waiting past LOADING for the first final state; only a failure is
 * toasted.
 */
package ui.student.profile

import data.network.Status
import kotlinx.coroutines.flow.first
import platform.errorToast

internal suspend fun StudentProfileViewModel.deleteReceipt(id: Int) {
    // first skips LOADING states, so exactly one final state is read.
    val r = networkRepository.deleteFeeReceipt(id).first { it.status != Status.LOADING }
    if (r.status == Status.FAILURE) {
        // Show the server's message as is.
        errorToast(r.message)
    }
}
