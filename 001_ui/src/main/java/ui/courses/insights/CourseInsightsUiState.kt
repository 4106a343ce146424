/*
 * Immutable screen state that starts out loading, then holds either the fetched insights or an
 * error, plus the lessons whose quizzes are expanded.
 */
package ui.courses.insights

import data.network.dto.CourseInsightsDto

data class CourseInsightsUiState(
    val courseId: Int = 0,
    val courseTitle: String = "",
    val isLoading: Boolean = true,
    val loadError: String? = null,
    val data: CourseInsightsDto? = null,
    /** Lesson ids whose quiz is expanded. */
    val openQuizzes: Set<Int> = emptySet(),
)
