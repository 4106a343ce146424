/*
 * Carries a course's students along with lesson and device counts.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Any field missing from the input decodes to its default, so reachableStudents stays null.
 */
@Serializable
data class CourseStudentsDto(
    val totalLessons: Int = 0,
    val reachableStudents: Int? = null,
    val maxDevices: Int = 2,
    val students: List<CourseStudentDto> = emptyList(),
)
