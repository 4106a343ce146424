/*
 * Adapts the actor's setDates into a plain two-date function for the dates sheet.
 */
package ui.revenue.expenses

import kotlinx.datetime.LocalDate

internal class DatesSheetSetDates(private val actor: ExpensesInterActor) : (LocalDate, LocalDate) -> Unit {
    override operator fun invoke(from: LocalDate, to: LocalDate) = actor.setDates(from, to)
}
