/*
 * Binds one message at construction; invoking sends only its message id to the reply handler.
 */
package ui.chat.chatDetail

import data.localDb.entity.ChatMessageEntity

internal class ChatDetailReplyToMessage(
    private val interActor: ChatDetailInterActor,
    private val message: ChatMessageEntity,
) : () -> Unit {

    override fun invoke() {
        interActor.onReplyToMessage(message.messageId)
    }
}
