/*
 * Maps one timetable slot to a row in the Room table TimetableSlot.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "TimetableSlot")
data class TimetableSlotEntity(
    @PrimaryKey(autoGenerate = false)
    var timetableSlotId: Int,
    var adminId: Int,
    var periodDefinitionId: Int,
    var sectionId: Int?,
    var dayOfWeek: Int,
    var subjectId: Int,
    var staffId: Int,
    var lastModified: Long,
)
