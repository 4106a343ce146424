/*
 * Adapts the actor's setPeriod into a one-argument function for the expenses screen.
 */
package ui.revenue.expenses

import ui.revenue.MoneyPeriod

internal class ExpensesScreenSetPeriod(private val actor: ExpensesInterActor) : (MoneyPeriod) -> Unit {
    override operator fun invoke(period: MoneyPeriod) = actor.setPeriod(period)
}
