/*
 * Pairs one overlay with the calendar date it belongs to.
 */
package ui.calendar.model

import kotlinx.datetime.LocalDate

data class DatedOverlay(val date: LocalDate, val overlay: CalendarOverlay)
