package repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One raised hand: the raising student (`student_id`, `student_name`), when it was raised
 * (`raised_at`) and its current `status`.
 */
@Serializable
data class RaiseHandItem(
    val id: Int,
    @SerialName("student_id") val studentId: Int,
    @SerialName("student_name") val studentName: String,
    @SerialName("raised_at") val raisedAt: Long,
    val status: String,
)
