/*
 * Holds the homework screen's loading flag and displayed homework items.
 */
package ui.studentApp.homework

data class StudentHomeworkUiState(
    val isLoading: Boolean = false,
    val homeworkList: List<HomeworkItem> = emptyList()
)
