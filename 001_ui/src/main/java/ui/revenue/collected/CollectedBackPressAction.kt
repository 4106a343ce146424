/*
 * Adapts the actor's backPress into a plain no-argument function value, so it can be passed
 * wherever a callback is expected.
 */
package ui.revenue.collected

/** Back press action */
private class CollectedBackPressAction(private val actor: CollectedInterActor) : () -> Unit {
    override fun invoke() = actor.backPress()
}
