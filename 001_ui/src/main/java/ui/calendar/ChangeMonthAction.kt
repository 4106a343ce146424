/*
 * Forwards each month number unchanged to the interactor's changeMonth.
 */
package ui.calendar

internal class ChangeMonthAction(private val actor: CalendarInterActor) :
    (Int) -> Unit {
    override fun invoke(month: Int) = actor.changeMonth(month)
}
