/*
 * Serializable warning with an optional row and text; missing fields decode to null and empty.
 */
package repository

import kotlinx.serialization.Serializable

@Serializable
data class StudentListWarningDto(
    val row: Int? = null,
    val text: String = ""
)
