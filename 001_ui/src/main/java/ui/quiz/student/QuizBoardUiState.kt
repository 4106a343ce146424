/*
 * Holds the loading flag, the last error message and the loaded board.
 */
package ui.quiz.student

import data.network.dto.QuizBoardDto

data class QuizBoardUiState(
    val isLoading: Boolean = true,
    val loadError: String? = null,
    val board: QuizBoardDto? = null,
)
