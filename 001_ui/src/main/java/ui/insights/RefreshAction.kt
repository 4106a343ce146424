/*
 * Exposes the actor's refresh call as a no-argument function value.
 */
package ui.insights

internal class RefreshAction(private val actor: InsightsInterActor)  :  () -> Unit{
    override fun invoke() {
        actor.refresh()
    }


}
