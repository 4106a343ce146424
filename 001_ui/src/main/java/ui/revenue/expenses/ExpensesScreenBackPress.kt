/*
 * Adapts the actor's backPress into a no-argument function for the expenses screen.
 */
package ui.revenue.expenses

internal class ExpensesScreenBackPress(private val actor: ExpensesInterActor) : () -> Unit {
    override operator fun invoke() = actor.backPress()
}
