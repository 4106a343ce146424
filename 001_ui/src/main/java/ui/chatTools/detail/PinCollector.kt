/*
 * Handles each state emitted while pinning a message and, only on success, puts the pinned preview
 * into the UI state and shows a success toast. With sync on, the preview is built from the first
 * snapshot of the locally observed messages and also written to the conversation extras. Otherwise
 * it is fetched again from the tools repository.
 */
package ui.chatTools.detail

import data.network.DataState
import data.network.Status
import data.network.dto.PinnedMessageDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock
import kotlinx.serialization.json.JsonElement
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_message_pinned

/**
 * Handles the result of pinning a message: updates the pinned message and shows a toast on success.
 */
internal class PinCollector(
    private val viewModel: ChatToolsViewModel,
    private val messageId: Long
) : FlowCollector<DataState<JsonElement>> {
    override suspend fun emit(value: DataState<JsonElement>) {
        // Loading or failed states return here, so they show no toast.
        if (value.status != Status.SUCCESS) return
        if (viewModel.usingSync) {
            // Build the pinned preview from the locally stored message
            val message = viewModel.chatRepository.observeMessages(viewModel.conversationId)
                .first()
                .firstOrNull { it.messageId == messageId }
            // If the message is not in the local snapshot, its fields stay null and the type falls
            // back to "text".
            val pinned = PinnedMessageDto(
                messageId = messageId,
                pinnedAt = Clock.System.now().epochSeconds,
                textContent = message?.textContent,
                messageType = message?.messageType ?: "text",
                attachmentName = message?.attachmentName
            )
            viewModel._uiState.update { it.copy(pinned = pinned) }
            viewModel.chatRepository.updateConversationExtras(viewModel.conversationId) { extras ->
                extras.copy(pinned = pinned)
            }
        } else {
            // Whatever this returns, null included, replaces the pinned value in the UI state.
            val pinned = viewModel.toolsRepository.pinnedOrNull(viewModel.conversationId)
            viewModel._uiState.update { it.copy(pinned = pinned) }
        }

        // Runs after either branch, even when the fetched pin was null.
        Toast.show(
            ToastData(
                message = getString(Res.string.chat_message_pinned),
                type = ToastType.Success
            )
        )
    }
}
