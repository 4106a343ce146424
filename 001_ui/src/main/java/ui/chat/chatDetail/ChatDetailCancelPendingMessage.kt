/*
 * Passes a pending message id to the actor's cancel handler.
 */
package ui.chat.chatDetail

internal class ChatDetailCancelPendingMessage(
    private val actor: ChatDetailInterActor,
) : (Long) -> Unit {

    override fun invoke(id: Long) {
        actor.onCancelPendingMessage(id)
    }
}
