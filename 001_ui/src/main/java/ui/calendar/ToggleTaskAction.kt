/*
 * Forwards each StaffTask it receives to the interactor's toggleTask.
 */
package ui.calendar

import data.domain.model.StaffTask

internal class ToggleTaskAction(private val actor: CalendarInterActor) :
    (StaffTask) -> Unit {
    override fun invoke(task: StaffTask) = actor.toggleTask(task)
}
