/*
 * Immutable snapshot of the student-list send form; the defaults describe an empty, idle form.
 */
package ui.student.listhelp

import repository.StudentListFile

/**
 * Progress and all three error strings default to null.
 */
data class StudentListSendUiState(
    val files: List<StudentListFile> = emptyList(),
    val note: String = "",
    val consent: Boolean = false,
    val sending: Boolean = false,
    val progress: Float? = null,
    val fileError: String? = null,
    val consentError: String? = null,
    val sendError: String? = null,
)
