/*
 * Deletes a poll through the repository and reacts to each emitted state. Success closes the
 * delete dialog, clears the error and shows a success toast. Failure clears the mutating flag and
 * shows an error toast with the repository's message or a fallback.
 */
package ui.announcement

import data.network.Status
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_err_delete_poll
import lorriza.composeapp.generated.resources.notices_poll_deleted

suspend fun AnnouncementListViewModel.deletePoll(pollId: Int) {
    track("ui2_poll_delete", pollId.toString())
    _uiState.update { it.copy(isMutating = true) }
    networkRepository.deletePoll(pollId).collect { dataState ->
        when (dataState.status) {
            Status.SUCCESS -> {
                // The dialog closes only on success, so after a failure it stays as it was.
                _uiState.update { it.copy(showDeleteDialog = false, errorMessage = null, isMutating = false) }
                track("ui2_poll_delete_done", pollId.toString())
                val message = getString(Res.string.notices_poll_deleted)
                Toast.show(ToastData(message, ToastType.Success))
            }
            Status.FAILURE -> {
                track("ui2_poll_delete_failed")
                _uiState.update { it.copy(isMutating = false) }
                // Prefers the repository's message over the localized fallback text.
                val message = dataState.message ?: getString(Res.string.notices_err_delete_poll)
                Toast.show(ToastData(message, ToastType.Error))
            }
            // Keeps isMutating true while the repository reports loading.
            Status.LOADING -> _uiState.update { it.copy(isMutating = true) }
        }
    }
}
