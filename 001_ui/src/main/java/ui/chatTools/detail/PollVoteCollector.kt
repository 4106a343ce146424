/*
 * Applies each state of a poll vote request to the view model's UI state. On success it stores the
 * returned poll. On failure it puts back the poll given at construction, then shows an error
 * toast. Other statuses change nothing.
 */
package ui.chatTools.detail

import data.network.DataState
import data.network.Status
import data.network.dto.ChatPollDto

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_vote_failed

internal class PollVoteCollector(private val viewModel: ChatToolsViewModel, private val poll: ChatPollDto) : FlowCollector<DataState<ChatPollDto>> {
    override suspend fun emit(r: DataState<ChatPollDto>) {
            when (r.status) {
                // Store the refreshed poll under its message id so its bubble re-renders.
                Status.SUCCESS -> r.data?.let { fresh -> viewModel._uiState.update { it.copy(polls = it.polls + (fresh.messageId to fresh)) } }
                Status.FAILURE -> { // roll back to the original poll payload
                    viewModel._uiState.update { it.copy(polls = it.polls + (poll.messageId to poll)) }
                    // The server's message is shown when present; the localized vote-failed text
                    // is used only when it is null.
                    Toast.show(ToastData(r.message ?: getString(Res.string.chat_vote_failed), type = ToastType.Error))
                }
                else -> Unit
            }
        }
}
