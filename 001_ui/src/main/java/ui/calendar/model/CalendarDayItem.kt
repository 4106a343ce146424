package ui.calendar.model

import data.domain.model.CalendarEntry
import data.localDb.enumPackage.CalendarEntryType

/**
 * Entries and overlays for one calendar day.
 */
data class CalendarDayItem(
    val entries: List<CalendarEntry> = emptyList(),
    /** Overlays shown on this day. */
    val overlays: List<CalendarOverlay> = emptyList(),
) {

    /**
     * One HOLIDAY entry is enough to mark the day; overlays never count here.
     */
    val isHoliday: Boolean get() = entries.any { it.entryType == CalendarEntryType.HOLIDAY }
    /**
     * False only when both lists are empty.
     */
    val hasAnything: Boolean get() = entries.isNotEmpty() || overlays.isNotEmpty()
}
