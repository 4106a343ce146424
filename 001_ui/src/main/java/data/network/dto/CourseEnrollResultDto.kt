package data.network.dto

import kotlinx.serialization.Serializable

/** Result of an enrolment request: the number of students enrolled. */
@Serializable
data class CourseEnrollResultDto(val enrolled: Int = 0)
