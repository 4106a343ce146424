/*
 * Deletes the current homework container, then either navigates back or clears saving and flags a
 * failed save in the UI state.
 */
package ui.work

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun deleteHomework(
    viewModel: CheckHomeworkViewModel,
    interActor: CheckHomeworkInterActor,
) {
    // first suspends until the first emission whose status is not LOADING, so only a settled
    // result is checked and later emissions are ignored.
    val status = viewModel.networkRepository.deleteHomeWorkContainer(viewModel.containerId).first { dataState ->
        dataState.status != Status.LOADING
    }
    // Any settled status other than SUCCESS takes the failure branch.
    if (status.status == Status.SUCCESS) {
        interActor.backPress()
    } else {
        viewModel._uiState.update { state ->
            state.copy(
                isSaving = false,
                saveFailed = true
            )
        }
    }
}
