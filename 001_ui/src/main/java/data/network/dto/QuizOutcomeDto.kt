/*
 * Carries one quiz attempt's result as a kotlinx.serialization data class, covering quiz settings,
 * scoring, rewards and timing, per-question review entries and optional stats. Every field except
 * attemptId and quizId has a default, so kotlinx.serialization treats the rest as optional when
 * decoding.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/** Results of a single quiz attempt. */
@Serializable
data class QuizOutcomeDto(
    val attemptId: Int,
    val attemptNo: Int = 1,
    val quizId: Int,
    val title: String = "",
    val mode: String = "practice",
    val status: String = "live",
    val passPct: Int = 60,

    val score: Int = 0,
    val total: Int = 0,
    val pct: Int = 0,
    val correctCount: Int = 0,
    val questionCount: Int = 0,
    val passed: Boolean = false,

    val stars: Int = 1,
    val xp: Int = 0,
    val submittedAt: Long? = null,
    val durationSec: Int = 0,
    val missedCount: Int = 0,
    val canRetry: Boolean = false,
    val showRanking: Boolean = true,

    val revealed: Boolean = true,
    val questions: List<QuizReviewDto> = emptyList(),

    val stats: QuizStatsDto? = null,
    val newMedals: List<String> = emptyList(),
) {
    /**
     * True only when mode is exactly "test"; the default "practice", or any other value or casing,
     * gives false.
     */
    val isTest: Boolean get() = mode == "test"
}
