package ui.chatTools.detail

import data.network.Status

import kotlinx.coroutines.flow.update

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_end_poll_failed
import lorriza.composeapp.generated.resources.chat_poll_ended

/**
 * 投票 ID 指定で close。成功時は返ってきた新版で uiState.polls の同じ messageId のエントリを上書きし、
 * 成功トーストを出す。失敗時はトーストでエラー内容を通知する。
 */
internal class ClosePollAction(
    private val viewModel: ChatToolsViewModel,
    private val pollId: Int,
) {
    suspend operator fun invoke() {
        viewModel.toolsRepository.closePoll(pollId).collect { state ->
            when (state.status) {
                Status.SUCCESS -> {
                    // SUCCESS without data leaves only this emission's handler, so no toast is
                    // shown.
                    val fresh = state.data ?: return@collect
                    viewModel._uiState.update {
                        // The entry is keyed by messageId, not pollId, so the closed version
                        // replaces the one CreatePollAction stored for that message.
                        it.copy(polls = it.polls + (fresh.messageId to fresh))
                    }
                    Toast.show(ToastData(getString(Res.string.chat_poll_ended), ToastType.Success))
                }
                Status.FAILURE -> {
                    // A null server message falls back to the generic failure text.
                    val msg = state.message ?: getString(Res.string.chat_end_poll_failed)
                    Toast.show(ToastData(msg, ToastType.Error))
                }
                else -> Unit
            }
        }
    }
}
