package ui.batch

import kotlinx.coroutines.flow.update

/** Loads the impact summary for the delete confirmation dialog. */
internal suspend fun BatchViewModel.updateDeleteDialogConfirm() {
    val impact = batchRepository.getBatchDeleteImpact(batchId)
    // Only impact is replaced; the rest of the state is kept.
    _uiState.update {
        it.copy(deleteImpact = impact)
    }
}
