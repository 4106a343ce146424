/*
 * Defines the Room table row for a calendar entry running from fromDate to toDate, with optional
 * times and flags for batch scope and student visibility.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import data.localDb.enumPackage.CalendarEntryCategory
import data.localDb.enumPackage.CalendarEntryType
import kotlinx.datetime.LocalDate

@Entity(tableName = "CalendarEntry")
data class CalendarEntryEntity(
    @PrimaryKey(autoGenerate = false)
    var calendarEntryId: Int,
    var entryType: CalendarEntryType,
    var title: String,
    var description: String?,
    var category: CalendarEntryCategory,
    var fromDate: LocalDate,
    var toDate: LocalDate,
    var startTime: String?,
    var endTime: String?,
    var appliesToAllBatches: Boolean,
    var visibleToStudents: Boolean,
    var lastModified: Long
)
