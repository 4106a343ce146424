/*
 * A second no-argument wrapper that also calls the actor's admin-menu toggle.
 */
package ui.chat.chatDetail

internal class ChatDetailToggleAdminMenu2(
    private val actor: ChatDetailInterActor,
) : () -> Unit {

    override fun invoke() {
        actor.onToggleAdminMenu()
    }
}
