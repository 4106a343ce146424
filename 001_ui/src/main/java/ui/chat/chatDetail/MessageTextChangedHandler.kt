/*
 * Exposes the actor's onMessageTextChanged as a String callback.
 */
package ui.chat.chatDetail

internal fun messageTextChangedHandler(actor: ChatDetailInterActor): (String) -> Unit =
    actor::onMessageTextChanged
