/*
 * Keeps totalBatchDetails filled with the student's batch list, reloading it from the repository
 * whenever the selected batch's date changes.
 */
package ui.student.profile

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

private suspend fun StudentBatchViewModel.collectBatchDates() {
    // Start date wins and end date is the fallback; distinctUntilChanged skips state updates that
    // leave this date unchanged.
    uiState
        .map { it.batchDetails?.startTime?.date ?: it.batchDetails?.endTime?.date
        }
        .distinctUntilChanged()
        .transformLatest { date ->
            emitAll(
                studentRepository.collectBatchDetailsByStudentId(
                    studentId = savedStateHandle.studentId
                )
            )
        }
        .collect { list ->
            _uiState.update {
                it.copy(totalBatchDetails = list)
            }
        }
}
