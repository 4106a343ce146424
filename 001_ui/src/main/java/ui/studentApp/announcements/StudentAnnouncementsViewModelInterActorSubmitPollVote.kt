/*
 * Adds a poll-voting action to the announcements view model. The poll id goes into
 * submittingPollIds before the vote request's flow is collected. Success reloads the screen
 * through loadData, while failure removes the id again and shows an error toast.
 */
package ui.studentApp.announcements

import data.network.Status
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_app_reply_failed

/** Marks the poll as submitting, then sends the vote and collects the result. */
internal fun StudentAnnouncementsViewModel.submitPollVote(pollId: Int, sid: Int, optionId: Int) {
    coroutineScope.launch {
        _uiState.update { it.copy(submittingPollIds = it.submittingPollIds + pollId) }
        networkRepository.voteOnPoll(pollId, sid, optionId).collect {
            when (it.status) {
                Status.SUCCESS -> loadData()
                Status.FAILURE -> {
                    _uiState.update { s -> s.copy(submittingPollIds = s.submittingPollIds - pollId) }
                    // Uses the server's message when there is one, otherwise the localized
                    // reply-failed text.
                    Toast.show(ToastData(it.message ?: getString(Res.string.student_app_reply_failed), ToastType.Error))
                }
                Status.LOADING -> Unit
            }
        }
    }
}
