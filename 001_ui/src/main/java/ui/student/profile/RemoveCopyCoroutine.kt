/*
 * Merges the enrolment removeId into keepId and reacts to the outcome. It waits for the first
 * settled result, clears the busy flag, and then shows either the repository's error message or a
 * success toast naming the student and the batch.
 */
package ui.student.profile

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.errorToast
import platform.successToast
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.dup_merged

class RemoveCopyCoroutine(
    private val viewModel: StudentProfileViewModel,
    private val keepId: Int,
    private val removeId: Int,
    private val group: DuplicateGroup,
) {
    suspend operator fun invoke() {
        // first suspends until an emission whose status is not LOADING arrives, and ignores
        // anything emitted after that.
        val response = viewModel.networkRepository.mergeDuplicateEnrolment(keepId, removeId)
            .first { it.status != Status.LOADING }
        // This runs before the status check, so duplicateBusy is released on failure as well as on
        // success.
        viewModel._uiState.update { it.copy(duplicateBusy = false) }
        if (response.status == Status.FAILURE) {
            errorToast(response.message)
            return
        }
        // With at most two copies the merge leaves a single enrolment, so the group is done.
        if (group.copies.size <= 2) viewModel._uiState.update {
            it.copy(duplicateBatchId = null)
        }
        successToast(
            getString(
                Res.string.dup_merged,
                viewModel.currentState.student?.name?.trim().orEmpty(),
                group.batchName,
            ),
        )
    }
}
