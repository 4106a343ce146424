/*
 * Holds one poll as an immutable serializable value: its question, who it targets, whether
 * students see results, an optional end date and timestamps.
 */
package data.domain.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

@Serializable
data class Poll(
    val pollId: Int,
    val adminId: Int,
    val question: String,
    val targetType: String,
    val targetBatchIds: String?,
    val showResultsToStudents: Boolean,
    val endDate: LocalDate?,
    val createdAt: Long,
    val lastModified: Long
)
