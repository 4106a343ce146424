/*
 * Copies the batch settings, profile and batch from the UI state into separate holders, only when
 * one of those three values changes.
 */
package ui.student.profile

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Mirrors distinct profile, batch and batch settings changes of the UI state. */
private suspend fun StudentProfileViewModel.collectUiStateChanges() {
    uiState
        .map { StudentProfileUiState(it.studentProfile, it.batch, it.batchSettings) }
        .distinctUntilChanged()
        .collect {
            currentBatchSettings.value = it.batchSettings
            // A null profile or batch keeps the previous holder value, while batch settings are
            // always overwritten.
            uiState.value.studentProfile?.let { user ->
                currentStudentProfile.value = user
            }

            uiState.value.batch?.let { batch ->
                currentBatch.value = batch
            }
        }
}
