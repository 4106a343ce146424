/*
 * Holds immutable state for previewing a parsed student list, covering loading, edit and add
 * status; the counts below are recomputed from rows on each read.
 */
package ui.student.listhelp

data class StudentListPreviewUiState(
    val loading: Boolean = true,
    val loadError: String? = null,
    val status: String = "",
    val rows: List<StudentListRow> = emptyList(),
    val listWarnings: List<String> = emptyList(),
    val columns: List<String> = STUDENT_LIST_COLUMNS,
    val editing: Int? = null,
    val editError: String? = null,
    val adding: Boolean = false,
    val addError: String? = null,
) {
    val checkedCount: Int get() = rows.count { it.checked }
    /**
     * A row counts once, however many warnings it carries.
     */
    val flaggedCount: Int get() = rows.count { it.warnings.isNotEmpty() }
}
