/*
 * Forwards a delete-conversation request to the actor as a function value.
 */
package ui.chat.chatDetail

internal class ChatDetailDeleteConversation(
    private val actor: ChatDetailInterActor,
) : () -> Unit {

    override fun invoke() {
        actor.onRequestDeleteConversation()
    }
}
