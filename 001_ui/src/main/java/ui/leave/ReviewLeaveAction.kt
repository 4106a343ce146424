package ui.leave

import data.localDb.enumPackage.LeaveStatus
import data.network.Status

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Reviews a leave with the given status. Once the request finishes, the outcome
 * is tracked and the leave is removed from the sending set.
 */
internal class ReviewLeaveAction(
    private val viewModel: LeaveViewModel,
    private val leaveId: Int,
    private val status: LeaveStatus,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.networkRepository.reviewLeave(leaveId, status, viewModel.myStaffId)
            .collect { r ->
                if (r.status != Status.LOADING) {
                    // The event name records the outcome, and the requested status name goes with
                    // it.
                    viewModel.track(
                        if (r.status ==
                            Status.SUCCESS
                        ) {
                            "ui2_leave_review_done"
                        } else {
                            "ui2_leave_review_failed"
                        },
                        status.name,
                    )
                    // This runs on success and failure alike, so a finished request never leaves
                    // its id in sending.
                    viewModel._uiState.update { it.copy(sending = it.sending - leaveId) }
                }
            }
    }
}
