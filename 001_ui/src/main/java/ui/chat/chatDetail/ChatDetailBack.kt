/*
 * Wraps the actor's back handler as a no-argument function value.
 */
package ui.chat.chatDetail

internal class ChatDetailBack(
    private val actor: ChatDetailInterActor,
) : () -> Unit {

    override fun invoke() {
        actor.onBack()
    }
}
