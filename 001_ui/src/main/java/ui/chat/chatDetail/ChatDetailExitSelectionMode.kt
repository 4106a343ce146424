/*
 * Exposes the actor's exit-selection-mode handler as a no-argument function value.
 */
package ui.chat.chatDetail

internal class ChatDetailExitSelectionMode(
    private val actor: ChatDetailInterActor,
) : () -> Unit {

    override fun invoke() {
        actor.onExitSelectionMode()
    }
}
