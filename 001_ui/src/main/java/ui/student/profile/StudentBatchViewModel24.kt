/*
 * Streams the batch list of the student in uiState into StudentBatchViewModel243, which picks out
 * the current batch.
 */
package ui.student.profile

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.transformLatest

internal suspend fun StudentBatchViewModel.collectBatchDetails() {
    uiState
        .mapNotNull { it.student?.studentId }
        .distinctUntilChanged()
        .transformLatest { studentId ->
            emitAll(
                studentRepository.collectBatchDetailsByStudentId(studentId)
            )
        }
        .collect(StudentBatchViewModel243(this))
}
