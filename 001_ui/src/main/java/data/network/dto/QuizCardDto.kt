/*
 * Maps one quiz card's JSON into a serializable data class, with kotlinx.serialization matching
 * each property to its key. Every key except quizId has a default, and isTest is computed from
 * mode rather than read from JSON.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if quizId is absent, while any other missing key takes its default. isTest is
 * true only when mode exactly equals "test", so differently cased values count as not a test.
 */
@Serializable
data class QuizCardDto(
    @SerialName("quizId") val quizId: Int,
    @SerialName("title") val title: String = "",
    @SerialName("subject") val subject: String? = null,
    @SerialName("mode") val mode: String = "practice",          // "practice" | "test"
    @SerialName("status") val status: String = "live",
    @SerialName("closesAt") val closesAt: Long? = null,
    @SerialName("timeLimitSec") val timeLimitSec: Int? = null,
    @SerialName("questionCount") val questionCount: Int = 0,
    @SerialName("passPct") val passPct: Int = 60,
    @SerialName("publishedAt") val publishedAt: Long? = null,
    @SerialName("state") val state: String = "new",
    @SerialName("firstPct") val firstPct: Int? = null,
    @SerialName("bestPct") val bestPct: Int? = null,
    @SerialName("stars") val stars: Int? = null,
    @SerialName("xp") val xp: Int = 0,
    @SerialName("attempts") val attempts: Int = 0,
    @SerialName("canRetry") val canRetry: Boolean = false,
    @SerialName("resultReady") val resultReady: Boolean = false,
    @SerialName("showRanking") val showRanking: Boolean = true,
) { val isTest get() = mode == "test" }
