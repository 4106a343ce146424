/*
 * Serializable exam paper entry; time and maximum marks may be omitted.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ExamPaper(
    val date: String,
    val subject: String,
    val time: String? = null,
    val maxMarks: Double? = null
)
