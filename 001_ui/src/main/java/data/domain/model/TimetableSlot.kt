/*
 * One timetable entry: a subject and staff member for a period and day, with an optional section.
 */
package data.domain.model

data class TimetableSlot(
    val timetableSlotId: Int,
    val adminId: Int,
    val periodDefinitionId: Int,
    val sectionId: Int?,
    val dayOfWeek: Int,
    val subjectId: Int,
    val staffId: Int,
    val lastModified: Long
)
