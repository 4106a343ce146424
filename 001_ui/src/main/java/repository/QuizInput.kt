package repository

/** Input for creating/updating a quiz. */
data class QuizInput(
    val quizId: Int?,
    val title: String,
    val subject: String?,
    val mode: String,
    val passPct: Int,
    val closesAt: Long?,
    val timeLimitSec: Int?,
    val showRanking: Boolean,
    val targetType: String,
    val batchIds: List<Int>,
)
