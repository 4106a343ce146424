/*
 * Holds the quiz list screen state, keeping every quiz in one list from which inTab derives each
 * tab's contents on demand.
 */
package ui.quiz.list

import data.network.dto.QuizDto

data class QuizListUiState(
        val isLoading: Boolean = true,
        val loadError: String? = null,
        val quizzes: List<QuizDto> = emptyList(),
        val tab: QuizListTab = QuizListTab.Live,
        /** Batch id to display name. */
        val batchNames: Map<Int, String> = emptyMap(),
        val canManage: Boolean = false,
        val showPasteTip: Boolean = false,
        val tabChosen: Boolean = false,
) {
    /**
     * Filters on every call with exact, case-sensitive matches, so a quiz whose status is "Live"
     * or "archived" appears in no tab.
     */
    fun inTab(tab: QuizListTab): List<QuizDto> = quizzes.filter { quiz ->
        when (tab) {
            // Each tab shows the quizzes with the matching status token.
            QuizListTab.Live -> quiz.status == "live"
            QuizListTab.Drafts -> quiz.status == "draft"
            QuizListTab.Closed -> quiz.status == "closed"
        }
    }
}
