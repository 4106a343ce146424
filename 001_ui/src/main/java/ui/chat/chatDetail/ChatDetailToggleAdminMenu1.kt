/*
 * Turns the actor's admin-menu toggle into a no-argument function value.
 */
package ui.chat.chatDetail

internal class ChatDetailToggleAdminMenu1(
    private val actor: ChatDetailInterActor,
) : () -> Unit {

    override fun invoke() {
        actor.onToggleAdminMenu()
    }
}
