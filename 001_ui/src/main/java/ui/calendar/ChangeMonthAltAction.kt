/*
 * Forwards each month number to changeMonth, exactly like ChangeMonthAction.
 */
package ui.calendar

internal class ChangeMonthAltAction(private val actor: CalendarInterActor) :
    (Int) -> Unit {
    override fun invoke(month: Int) = actor.changeMonth(month)
}
