/*
 * Sends one status for the whole container in a single upsert call and records the outcome in the
 * UI state.
 */
package ui.work

import data.localDb.enumPackage.HomeWorkStatus
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun markEveryone(viewModel: CheckHomeworkViewModel, status: HomeWorkStatus) {
    val state = viewModel.networkRepository.upsertMultipleHomeWorkStatus(viewModel.containerId, status).first { dataState ->
        dataState.status != Status.LOADING
    }.status
    // isSaving is cleared either way, while saveFailed is true for any settled status other than
    // SUCCESS.
    viewModel._uiState.update {
        it.copy(saveFailed = state != Status.SUCCESS, isSaving = false)
    }
}
