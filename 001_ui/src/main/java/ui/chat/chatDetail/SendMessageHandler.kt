package ui.chat.chatDetail

/**
 * Exposes the actor's onSendMessage as a no-argument callback for the UI.
 */
internal fun sendMessageHandler(actor: ChatDetailInterActor): () -> Unit = actor::onSendMessage
