package ui.fee

import kotlinx.coroutines.flow.update

/** Runs [job] and always clears the in-flight flag afterwards, on success and on failure. */
private suspend fun CollectFeeViewModel.whileSending(job: suspend () -> Unit) {
    try {
        job()
    } finally {
        // Runs even when job throws or is cancelled, so isSending never stays set.
        _uiState.update { it.copy(isSending = false) }
    }
}
