/*
 * Holds a poll's question, options, results-visibility flag and end date; options start as two
 * blank entries.
 */
package ui.notices.composer

data class PollDraft(
    val question: String = "",
    val options: List<String> = listOf("", ""),
    val showResultsToStudents: Boolean = false,
    val endDate: String = "",
)
