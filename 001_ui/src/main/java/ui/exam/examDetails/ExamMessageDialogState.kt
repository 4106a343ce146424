/*
 * Carries student counts and a WhatsApp flag for an exam message dialog.
 */
package ui.exam.examDetails

data class ExamMessageDialogState(
    val isWhatsApp: Boolean,
    val presentCount: Int,
    val absentCount: Int,
    val marksEnteredCount: Int,
    val totalCount: Int
)
