/*
 * Forwards a long-pressed message id to the actor's long-press handler.
 */
package ui.chat.chatDetail

internal class ChatDetailMessageLongPress(
    private val actor: ChatDetailInterActor,
) : (Long) -> Unit {

    override fun invoke(id: Long) {
        actor.onMessageLongPress(id)
    }
}
