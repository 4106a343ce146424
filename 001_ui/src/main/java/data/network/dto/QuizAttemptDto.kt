/*
 * Holds one quiz attempt as sent over the network: timing, pass percentage, questions to play and
 * feedback already recorded, keyed by string.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent when decoding; attemptId and quizId have none, so payloads
 * lacking them fail. isTest is true only when mode equals "test".
 */
@Serializable
data class QuizAttemptDto(
    val attemptId: Int,
    val attemptNo: Int = 1,
    val quizId: Int,
    val title: String = "",
    val subject: String? = null,
    val mode: String = "practice",
    val passPct: Int = 60,
    val startedAt: Long = 0L,
    val deadline: Long? = null,
    val serverNow: Long = 0L,
    val isRetry: Boolean = false,
    val questions: List<QuizPlayQuestionDto> = emptyList(),
    val answered: Map<String, QuizFeedbackDto> = emptyMap()
) { val isTest: Boolean get() = mode == "test" }
