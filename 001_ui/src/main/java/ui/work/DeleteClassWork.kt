/*
 * Deletes a class work remotely and waits for the first settled result. On success it starts
 * deleting the attachments and navigates back; otherwise it marks the save as failed.
 */
package ui.work

import data.domain.useCaseModel.ClassWorkModel
import data.network.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.deleteClassWork(
    viewModel: GiveWorkViewModel,
    cw: ClassWorkModel,
    interActor: GiveWorkInterActor
) {
    // The first call suspends until a non-LOADING state arrives, so state below is always a
    // settled result.
    val state = viewModel.networkRepository
        .deleteClassWork(cw.classWorkId).first {
            it.status != Status.LOADING
        }
    if (state.status == Status.SUCCESS) {
        // Remove the work's attachments in parallel, then leave the screen
        cw.attachmentFileIds.forEach { f ->
            this.launch {
                viewModel.networkRepository.deleteFile(f.id).collect { }
            }
        }
        // Navigation does not wait for the launched attachment deletions to finish.
        interActor.backPress()
    } else {
        viewModel.updateState {
            it.copy(isSaving = false, saveFailed = true)
        }
    }
}
