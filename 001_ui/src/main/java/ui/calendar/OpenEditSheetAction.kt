/*
 * Adapts the interactor's openEditSheet into a function taking the entry to edit.
 */
package ui.calendar

import data.domain.model.CalendarEntry

internal class OpenEditSheetAction(private val actor: CalendarInterActor) :
    (CalendarEntry) -> Unit {
    override fun invoke(entry: CalendarEntry) = actor.openEditSheet(entry)
}
