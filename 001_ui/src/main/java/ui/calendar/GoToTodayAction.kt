/*
 * Adapts the interactor's goToToday into a no-argument function value.
 */
package ui.calendar

internal class GoToTodayAction(private val actor: CalendarInterActor) : () -> Unit {
    override fun invoke() = actor.goToToday()
}
