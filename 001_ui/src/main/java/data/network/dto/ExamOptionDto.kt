/*
 * Holds one exam option for kotlinx serialization; only the container id, batch id and exam date
 * are required.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * The null defaults make the other keys optional when decoding.
 */
@Serializable
data class ExamOptionDto(
    val examContainerId: Int,
    val batchId: Int,
    val batchName: String? = null,
    val examDate: String,
    val examTopic: String? = null,
    val maxMarks: Double? = null,
    val examTime: String? = null,
    val durationMinutes: Int? = null,
    val seriesId: Int? = null,
    val seriesName: String? = null,
    val subjectName: String? = null,
)
