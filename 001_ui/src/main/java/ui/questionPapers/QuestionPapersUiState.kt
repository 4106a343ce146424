/*
 * Screen state defaults to loading, an empty paper list and no portal opening.
 */
package ui.questionPapers

import data.network.dto.QuestionPaperDto

data class QuestionPapersUiState(
    val isLoading: Boolean = true,
    val papers: List<QuestionPaperDto> = emptyList(),
    val isOpeningPortal: Boolean = false
)
