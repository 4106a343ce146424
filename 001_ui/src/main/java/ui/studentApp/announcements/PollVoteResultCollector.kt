/*
 * Maps the status stream of one poll's vote submission onto the view model's UI state. LOADING
 * adds the poll id to the submitting set. SUCCESS or FAILURE removes it and shows a toast, and
 * FAILURE also records an error message for that poll.
 */
package ui.studentApp.announcements

import data.network.DataState
import data.network.PollVoteUpsertData
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_app_vote_failed
import lorriza.composeapp.generated.resources.student_app_vote_submitted

internal class PollVoteResultCollector(
    private val viewModel: StudentAnnouncementsViewModel,
    private val pollId: Int,
) : FlowCollector<DataState<PollVoteUpsertData?>> {
    override suspend fun emit(dataState: DataState<PollVoteUpsertData?>) {
        when (dataState.status) {
            Status.SUCCESS -> {
                viewModel._uiState.update {
                    // Set minus removes the id, and leaves the set unchanged if the id was never
                    // added.
                    it.copy(submittingPollIds = it.submittingPollIds - pollId)
                }
                val msg = getString(Res.string.student_app_vote_submitted)
                Toast.show(ToastData(msg, ToastType.Success))
            }
            Status.FAILURE -> {
                // The state's own message is used, and the localized vote-failed string only when
                // that message is null.
                val errMsg = dataState.message
                    ?: getString(Res.string.student_app_vote_failed)
                viewModel._uiState.update {
                    it.copy(
                        submittingPollIds = it.submittingPollIds - pollId,
                        pollVoteErrors = it.pollVoteErrors + (pollId to errMsg),
                    )
                }
                Toast.show(ToastData(errMsg, ToastType.Error))
            }
            Status.LOADING -> {
                viewModel._uiState.update {
                    it.copy(submittingPollIds = it.submittingPollIds + pollId)
                }
            }
        }
    }
}
