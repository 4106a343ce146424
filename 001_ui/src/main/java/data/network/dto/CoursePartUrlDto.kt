/*
 * Holds one course part's number and URL as a kotlinx-serializable value.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CoursePartUrlDto(
    val partNumber: Int,
    val url: String
)
