/*
 * Carries one doubt record through kotlinx.serialization, with a question and optional answer,
 * each as text and/or an image file id.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Fields missing from decoded input take their defaults: null, status "open", createdAt 0.
 */
@Serializable
data class DoubtDto(
    val doubtId: Int,
    val batchId: Int,
    val batchName: String? = null,
    val studentId: Int,
    val studentName: String? = null,
    val studentPic: String? = null,
    val subject: String? = null,
    val question: String? = null,       // optional text
    val imageFileId: String? = null,    // question image
    val status: String = "open",
    val answer: String? = null,         // optional text
    val answerImageFileId: String? = null, // answer image
    val answeredByName: String? = null,
    val answeredAt: Long? = null,
    val createdAt: Long = 0
)
