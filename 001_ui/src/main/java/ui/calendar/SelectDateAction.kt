/*
 * Forwards a date, or null, unchanged to the interactor's selectDate.
 */
package ui.calendar

import kotlinx.datetime.LocalDate

internal class SelectDateAction(private val actor: CalendarInterActor) :
    (LocalDate?) -> Unit {
    override fun invoke(date: LocalDate?) = actor.selectDate(date)
}
