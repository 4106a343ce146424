/*
 * Exposes the actor's inviteNotOnApp call as a no-argument function value.
 */
package ui.insights

internal class InviteNotOnAppAction(private val actor: InsightsInterActor)  :  () -> Unit{
    override fun invoke() {
        actor.inviteNotOnApp()
    }


}
