/*
 * Forwards a message id to the actor to toggle its selection.
 */
package ui.chat.chatDetail

internal class ChatDetailMessageSelectToggle(
    private val actor: ChatDetailInterActor,
) : (Long) -> Unit {

    override fun invoke(id: Long) {
        actor.onMessageSelectToggle(id)
    }
}
