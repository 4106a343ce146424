/*
 * Adapts the interactor's openTasks into a no-argument function value.
 */
package ui.calendar

internal class OpenTasksAction(private val actor: CalendarInterActor) : () -> Unit {
    override fun invoke() = actor.openTasks()
}
