/*
 * Adapts the actor's setQuery into a string-taking function for the expenses screen.
 */
package ui.revenue.expenses

internal class ExpensesScreenSetQuery(private val actor: ExpensesInterActor) : (String) -> Unit {
    override operator fun invoke(query: String) = actor.setQuery(query)
}
