/*
 * Immutable exam-series form state; every field defaults to empty, null or false.
 */
package ui.exam.examList

data class AddExamSeriesUiState(
    val seriesId: Int? = null,
    val name: String = "",
    val nameError: String = "",
    val startDate: String = "",
    val endDate: String = "",
    val isSaving: Boolean = false
)
