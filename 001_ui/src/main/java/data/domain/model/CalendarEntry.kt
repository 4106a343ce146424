/*
 * Immutable calendar record with type, category, date range and optional times held as plain
 * strings.
 */
package data.domain.model

import data.localDb.enumPackage.CalendarEntryCategory
import data.localDb.enumPackage.CalendarEntryType
import kotlinx.datetime.LocalDate

/**
 * Unless given, entries apply to all batches, show to students and have lastModified 0.
 */
data class CalendarEntry(
    val calendarEntryId: Int,
    val entryType: CalendarEntryType,
    val title: String,
    val description: String?,
    val category: CalendarEntryCategory,
    val fromDate: LocalDate,
    val toDate: LocalDate,
    val startTime: String?,
    val endTime: String?,
    val appliesToAllBatches: Boolean = true,
    val visibleToStudents: Boolean = true,
    val lastModified: Long = 0
)
