package repository

import kotlinx.serialization.Serializable

/** One student who joined an online lecture: when they joined (epoch ms) and, once they left, for how long. */
@Serializable
data class ParticipantItem(
    val studentId: Int,
    val studentName: String? = null,
    val joinedAt: Long,
    val durationSeconds: Int? = null,
)
