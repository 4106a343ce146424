package ui.calendar

import data.domain.model.CalendarEntry
import data.localDb.enumPackage.CalendarEntryCategory
import data.localDb.enumPackage.CalendarEntryType
import kotlinx.datetime.LocalDate
import ui.calendar.model.CalendarDayItem
import ui.calendar.model.DatedOverlay

/**
 * The calendar screen's state. [days] holds each date's entries and overlays.
 * [selectedDate] picks a date to focus; the listed entries are that date's,
 * or — when no date is selected — every entry across [days].
 */
data class CalendarUiState(
    val month: String,
    val days: Map<LocalDate, CalendarDayItem> = emptyMap(),
    val selectedDate: LocalDate? = null,

    val isLoading: Boolean = true,
    val canEdit: Boolean = false,
    val isStudent: Boolean = false,

    // Editor sheet state.
    val showEntrySheet: Boolean = false,
    val editingEntryId: Int = 0,
    val entryType: CalendarEntryType = CalendarEntryType.EVENT,
    val title: String = "",
    val titleError: String = "",
    val description: String = "",
    val category: CalendarEntryCategory = CalendarEntryCategory.Other,
    val fromDate: String = "",
    val toDate: String = "",
    val visibleToStudents: Boolean = true,
    val isSaving: Boolean = false,

    val deleteEntryId: Int? = null,
) {
    /** The selected day's entries, or all entries without duplicates, sorted by start date. */
    val listedEntries: List<CalendarEntry>
        get() = if (selectedDate != null) {
            // A selected date missing from days gives an empty list, not every entry. The entries
            // keep their stored order here.
            days[selectedDate]?.entries.orEmpty()
        } else {
            // One entry can be stored under several dates, so copies are dropped by
            // calendarEntryId, keeping the first one met.
            days.values.flatMap { it.entries }
                .distinctBy { it.calendarEntryId }
                .sortedBy { it.fromDate }
        }

    /** Overlays paired with their dates (mirrors [listedEntries]). */
    val listedOverlays: List<DatedOverlay>
        get() = if (selectedDate != null) {
            // The local copy gives the lambda a non-null LocalDate.
            val date = selectedDate
            (days[date]?.overlays.orEmpty()).map { DatedOverlay(date, it) }
        } else {
            // Overlays are not deduplicated. One shown on several dates yields one pair per date.
            // The stable sort keeps map order within a date.
            days.entries
                .flatMap { (date, item) -> item.overlays.map { DatedOverlay(date, it) } }
                .sortedBy { it.date }
        }
}
