/*
 * Serializable pair of the myCourses and explore lists; either list missing from the input decodes
 * as empty.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class StudentCourseListDto(
    val myCourses: List<MyCourseDto> = emptyList(),
    val explore: List<ExploreCourseDto> = emptyList(),
)
