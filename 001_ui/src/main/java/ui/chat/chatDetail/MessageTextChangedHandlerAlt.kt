/*
 * Builds the same onMessageTextChanged reference as messageTextChangedHandler does.
 */
package ui.chat.chatDetail

internal fun messageTextChangedHandlerAlt(actor: ChatDetailInterActor): (String) -> Unit =
    actor::onMessageTextChanged
