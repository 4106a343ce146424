/*
 * Holds a question paper's data for kotlinx.serialization, where id is the only required property.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Fields missing from the input decode to their defaults, so name becomes an empty string,
 * withAnswerKey false and the rest null.
 */
@Serializable
data class QuestionPaperDto(
    val id: Long,
    val name: String = "",
    val examName: String? = null,
    val subjectLine: String? = null,
    val examDate: String? = null,
    val durationMinutes: Int? = null,
    val totalMarks: Double? = null,
    val withAnswerKey: Boolean = false,
    val pdfFileId: String? = null,
    val answerKeyFileId: String? = null,
    val generatedAt: Long? = null,
)
