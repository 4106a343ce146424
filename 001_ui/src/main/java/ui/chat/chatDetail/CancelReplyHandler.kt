/*
 * Exposes the actor's onCancelReply as a no-argument callback for the UI.
 */
package ui.chat.chatDetail

internal fun cancelReplyHandler(actor: ChatDetailInterActor): () -> Unit = actor::onCancelReply
