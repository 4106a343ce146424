/*
 * Forwards a request to delete the selected messages to the actor.
 */
package ui.chat.chatDetail

internal class ChatDetailRequestDeleteSelected(
    private val actor: ChatDetailInterActor,
) : () -> Unit {

    override fun invoke() {
        actor.onRequestDeleteSelected()
    }
}
