/*
 * Adapts the interactor's backPress into a no-argument function value.
 */
package ui.calendar

internal class BackPressAction(private val actor: CalendarInterActor) : () -> Unit {
    override fun invoke() = actor.backPress()
}
