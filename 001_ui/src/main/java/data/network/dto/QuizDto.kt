package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Wire model for a quiz.
 */
@Serializable
data class QuizDto(
    val quizId: Int,
    val title: String = "",
    val subject: String? = null,
    /** "practice" or "test". */
    val mode: String = "practice",
    val passPct: Int = 60,
    val status: String = "draft",
    val closesAt: Long? = null,
    /** Optional time limit for a single attempt, in seconds. */
    val timeLimitSec: Int? = null,
    val showRanking: Boolean = true,
    val targetType: String = "batch",
    val targetBatchIds: List<Int> = emptyList(),
    val createdByType: String? = null,
    val createdById: Int? = null,
    val publishedAt: Long? = null,
    val examPostedAt: Long? = null,
    val createdAt: Long = 0,
    val updatedAt: Long = 0,
    val questionCount: Int = 0,
    val targetCount: Int = 0,
    val playedCount: Int = 0,
    val avgPct: Int? = null,
    val questions: List<QuizQuestionDto> = emptyList(),
    /** Number of students who submitted at least one attempt. */
    val submittedCount: Int = 0,
    val notifiedCount: Int = 0,
) {
    /**
     * Exact, case-sensitive match, so a missing mode (defaulting to "practice"), an unknown mode
     * or a differently cased "Test" all read as not a test. Only the literal string "test" returns
     * true.
     */
    val isTest: Boolean get() = mode == "test"

    /** True once any student has submitted, based on [submittedCount]. */
    val questionsLocked: Boolean get() = submittedCount > 0

}
