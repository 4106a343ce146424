/*
 * Exposes the actor's onOpenAttachmentSheet as a no-argument callback.
 */
package ui.chat.chatDetail

internal fun openAttachmentSheetHandler(actor: ChatDetailInterActor): () -> Unit =
    actor::onOpenAttachmentSheet
