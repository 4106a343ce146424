package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Per-lesson quiz summary.
 *
 *   - questionCount              Number of questions.
 *   - types                      Question type codes present.
 *   - bestPct / attempts         Per-lesson attempt summary for this
 *                                learner.
 *   - everPassed                 At least one past attempt cleared
 *                                `passPct`.
 *   - inProgress                 Open attempt exists right now.
 */
@Serializable
data class CourseQuizInfoDto(
    val lessonId: Int,
    val passPct: Int = 60,
    val questionCount: Int = 0,
    val types: List<String> = emptyList(),
    val attempts: Int = 0,
    val bestPct: Int? = null,
    val everPassed: Boolean = false,
    val inProgress: Boolean = false,
)
