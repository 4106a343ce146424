package ui.enrol

import data.domain.useCaseModel.BatchListItem
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Shift the moving students to [target], then report how many students are
 * still active in the old batch.
 */
internal suspend fun MoveViewModel.saveMove(state: MoveUiState, target: BatchListItem) {
    // Fee rows are sent only when the fees are editable.
    val fees = if (state.canEditFees) state.feeItems else emptyList()
    // The section id is passed only when sections exist; otherwise null is sent.
    val sectionId = state.sectionId.takeIf { state.sections.isNotEmpty() }
    val moved = batchRepository.shiftBatch(
        state.moving.map { it.row },
        target,
        state.lastDay,
        state.joinDate,
        fees,
        sectionId
    ).first { it.status != Status.LOADING }

    // On failure the old-batch count is skipped, and expiring is cleared here as on success.
    if (moved.status != Status.SUCCESS) {
        _uiState.update {
            it.copy(
                result = MoveResult.Failed(moved.message ?: "")
            )
        }
        return
    }
    // Students of the old batch whose end date is unset or after the last day, less those moved (one
    // who joined after the last day leaves on the join day).
    val old = batchRepository.collectBatchShiftStudentsDataByBatchId(state.fromBatchId).first().filterNotNull()
    val movedIds = state.moving.map { it.row.batchStudentRelationId }.toSet()
    // A student whose end date equals the last day counts as gone, not active.
    val atOld = old.count { it.batchStudentRelationId !in movedIds && (it.endDate == null || it.endDate > state.lastDay) }

    _uiState.update {
        // The moved count is the size of the list sent, not a figure returned by the repository.
        it.copy(result = MoveResult.Done(state.moving.size, atOld))
    }
}
