/*
 * Immutable screen state whose defaults describe an idle, empty screen with no result-card series
 * selected.
 */
package ui.studentApp.exams

data class StudentExamsUiState(
    val isLoading: Boolean = false,
    val exams: List<ExamItem> = emptyList(),
    val upcomingExams: List<UpcomingExamDisplayItem> = emptyList(),
    val resultCardSeriesId: Int? = null,
    val resultCardMaking: Boolean = false,
    val certificateCount: Int = 0
)
