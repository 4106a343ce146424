/*
 * Forwards each query string unchanged to the actor's setQuery, exposing it as a one-argument
 * function value.
 */
package ui.revenue.collected

/** Query input */
private class CollectedQueryAction(private val actor: CollectedInterActor) : (String) -> Unit {
    override fun invoke(query: String) = actor.setQuery(query)
}
