/*
 * Serializable timetable slot linking a day and period to subject and staff ids; only sectionId
 * may be absent or null.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class TimetableSlotDto(
    val timetableSlotId: Int,
    val adminId: Int,
    val periodDefinitionId: Int,
    val sectionId: Int? = null,
    val dayOfWeek: Int,
    val subjectId: Int,
    val staffId: Int,
    val lastModified: Long
)
