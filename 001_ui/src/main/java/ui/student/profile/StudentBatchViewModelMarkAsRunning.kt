/*
 * Sets the end date of the student's batch relation to null through the network repository, which
 * marks the student as running again.
 */
package ui.student.profile

import data.network.Status
import kotlinx.coroutines.flow.update
import platform.errorToast

private suspend fun StudentBatchViewModel.markAsRunning() {
    networkRepository.updateEndDateOfBatchStudentRelation(batchRelationId, null)
        .collect { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    // Only success sets isRunning, and a failure shows the response message.
                    _uiState.update { it.copy(isRunning = true) }
                }

                Status.FAILURE -> {
                    errorToast(response.message)
                }

                Status.LOADING -> {

                }
            }
        }

}
