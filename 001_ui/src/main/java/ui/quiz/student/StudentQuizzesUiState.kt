/*
 * Holds the loading flag, the last error message and the loaded quiz list.
 */
package ui.quiz.student

import data.network.dto.QuizListDto

data class StudentQuizzesUiState(
    val isLoading: Boolean = true,
    val loadError: String? = null,
    val data: QuizListDto? = null,
)
