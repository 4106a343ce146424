package ui.quiz.results

import data.network.dto.QuizDto
import data.network.dto.QuizResultsDto

/**
 * UI state for quiz results. [results] holds the fetched results.
 * [expanded] holds the ids of the expanded questions.
 */
data class QuizResultsUiState(
    val quizId: Int = 0,
    val isLoading: Boolean = true,
    val loadError: String? = null,
    val results: QuizResultsDto? = null,
    val expanded: Set<Int> = emptySet(),
    val menuOpen: Boolean = false,
    val confirm: QuizConfirm? = null,
    val isWorking: Boolean = false,
    val reminded: Boolean = false,
    val batchNames: Map<Int, String> = emptyMap(),
    val canManage: Boolean = false,
    val canDelete: Boolean = false,
) {
    /**
     * Recomputed on every read, never stored: null whenever results is null, as in the default
     * state where isLoading starts true.
     */
    val quiz: QuizDto? get() = results?.quiz
}
