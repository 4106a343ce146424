/*
 * Sends the poll through toolsRepository.createPoll for viewModel.conversationId and handles each
 * state the returned flow emits, so the branches below may run more than once. States other than
 * SUCCESS and FAILURE change nothing. Polls are stored under their messageId, which is the same
 * key ClosePollAction uses when it replaces a poll with its closed version.
 */
package ui.chatTools.detail

import data.network.Status

import kotlinx.coroutines.flow.update

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_poll_post_failed

/**
 * messagePoll 投稿。成功したら polls に登録してフラグを下ろし、チャットを同期する。
 * 失敗時はフラグを下ろし、トーストでエラー内容を表示する(`message` が無ければ既定の文言)。
 */
internal class CreatePollAction(
    private val viewModel: ChatToolsViewModel,
    private val question: String,
    private val options: List<String>,
    private val allowMultiple: Boolean,
) {
    suspend operator fun invoke() {
        viewModel.toolsRepository.createPoll(
            conversationId = viewModel.conversationId,
            question = question,
            options = options,
            allowMultiple = allowMultiple,
        ).collect { state ->
            when (state.status) {
                Status.SUCCESS -> {
                    // A SUCCESS without a poll still closes the composer and clears creatingPoll,
                    // and leaves polls unchanged.
                    val created = state.data?.poll
                    viewModel._uiState.update {
                        it.copy(
                            polls = if (created != null) it.polls + (created.messageId to created) else it.polls,
                            showPollComposer = false,
                            creatingPoll = false,
                        )
                    }
                    viewModel.chatRepository.syncNow()
                }
                Status.FAILURE -> {
                    // Unlike SUCCESS, this branch leaves showPollComposer as it is.
                    viewModel._uiState.update { it.copy(creatingPoll = false) }
                    val msg = state.message ?: getString(Res.string.chat_poll_post_failed)
                    Toast.show(ToastData(message = msg, type = ToastType.Error))
                }
                else -> Unit
            }
        }
    }
}
