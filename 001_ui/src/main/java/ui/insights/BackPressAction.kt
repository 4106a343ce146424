/*
 * Exposes the actor's backPress call as a no-argument function value.
 */
package ui.insights

internal class BackPressAction(private val actor: InsightsInterActor)  :  () -> Unit{
    override fun invoke() {
        actor.backPress()
    }


}
