/*
 * Form state for editing an exam, pairing topic and marks with their error strings; only examDate
 * lacks a default.
 */
package ui.exam.examDetails

data class EditExamUiState(
    val examDate: String,
    val examTopic: String = "",
    val examTopicError: String = "",
    val marks: String = "",
    val marksError: String = "",
    val examTime: String = "",
    val examDuration: String = "",
    val selectedSeriesId: Int? = null
)
