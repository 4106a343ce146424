package ui.enrol

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import platform.errorToast

/**
 * Close the old batch on [state]'s last day and mark it closed, or show the error.
 */
internal suspend fun MoveViewModel.closeOld(state: MoveUiState) {
    // Waits past loading for the first settled result; a missing error message still shows a
    // toast, with empty text.
    networkRepository.closeBatch(state.fromBatchId, state.lastDay)
        .first { it.status != Status.LOADING }.let { r ->
            if (r.status == Status.SUCCESS) _uiState.update { it.copy(closed = true) }
            else errorToast(r.message ?: "")
        }
}
