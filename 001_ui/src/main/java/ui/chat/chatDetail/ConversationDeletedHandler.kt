/*
 * Handles a conversation-deleted socket event by showing an info toast and navigating back, but
 * only when the event names the given conversation.
 */
package ui.chat.chatDetail

import navigation.NavigationCommand
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import socket.ConversationDeletedEvent
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_conversation_was_deleted

internal suspend fun ChatDetailViewModel.onConversationDeleted(event: ConversationDeletedEvent, conversationId: Int) {
    // Events for other conversations are ignored, so this screen stays open.
    if (event.conversationId != conversationId) return
    val msg = getString(Res.string.chat_conversation_was_deleted)
    Toast.show(ToastData(msg, ToastType.Info))
    navigator.navigate(NavigationCommand.Back)
}
