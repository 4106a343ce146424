package ui.enrol

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Enrol Many: saving step of [AddManyViewModel]. Assigns every joining student to the batch
 * with the edited fee plan and reports the outcome in the UI state.
 */

/** Assign many students to the batch, then report how many were left out. */
internal suspend fun AddManyViewModel.saveMany(current: AddManyUiState) {
    // Reads the batch once, taking only the first value the flow emits.
    val batch = batchRepository.collectBatchEntity(current.batchId).first()
    // Without the batch nothing is assigned, and saving stops with an empty failure message.
    if (batch == null) {
        _uiState.update { it.copy(isSaving = false, result = ManyResult.Failed("")) }
        return
    }
    // Skips LOADING emissions and waits for the first final status, success or failure.
    val result = batchRepository.assignMultipleStudentsToBatch(
        list = current.joining.map { it.studentId },
        batch = batch,
        joinDate = current.join,
        sectionId = if (current.sections.isNotEmpty()) current.sectionId else null,
        fees = FeePlanRules.toItems(editor.state.value.fees)
    ).first { it.status != Status.LOADING }
    // picked candidates that are already in the batch
    val seatFull = current.candidates.count { it.studentId in current.picked && it.here }
    // isSaving is cleared on both outcomes; Done carries the joining count and the picked students
    // already in the batch.
    _uiState.update {
        it.copy(
            isSaving = false, result = if (result.status == Status.SUCCESS)
                ManyResult.Done(current.joining.size, seatFull)
            else ManyResult.Failed(result.message.orEmpty())
        )
    }
}
