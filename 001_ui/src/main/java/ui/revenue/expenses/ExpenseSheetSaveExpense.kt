/*
 * Adapts the actor's saveExpense into a no-argument function for the expense sheet.
 */
package ui.revenue.expenses

internal class ExpenseSheetSaveExpense(private val actor: ExpensesInterActor) : () -> Unit {
    override operator fun invoke() = actor.saveExpense()
}
