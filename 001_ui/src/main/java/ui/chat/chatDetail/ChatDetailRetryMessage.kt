/*
 * Forwards a message id to the actor's retry handler.
 */
package ui.chat.chatDetail

internal class ChatDetailRetryMessage(
    private val actor: ChatDetailInterActor,
) : (Long) -> Unit {

    override fun invoke(id: Long) {
        actor.onRetryMessage(id)
    }
}
