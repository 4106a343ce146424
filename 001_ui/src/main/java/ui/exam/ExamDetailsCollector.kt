/*
 * Merges each emitted server list into the marks state while keeping unsaved edits: rows are
 * deduplicated, marks normalised and sorted by name, and edited rows replace matching server rows
 * but take the server's examId.
 */
package ui.exam

import data.domain.useCaseModel.ExamStudentListItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.common.SectionFilter
import utils.getExamMarksString

internal class ExamDetailsCollector(private val viewModel: MarksViewModel) :
    FlowCollector<List<ExamStudentListItem>> {
    override suspend fun emit(value: List<ExamStudentListItem>) {
        // The first row for each studentId wins.
        val deduped = value.distinctBy { it.studentId }
        val serverRows = deduped
            .map { row -> row.copy(examMarks = if (row.examId == null) "" else row.examMarks?.toDoubleOrNull()?.let(::getExamMarksString) ?: row.examMarks) }
            .sortedBy { it.name.lowercase() }
        viewModel._uiState.update { st ->
            val edits = st.changed.associateBy { e -> e.studentId }
            val hasUn = serverRows.any { it.sectionId == null }
            st.copy(
                initial = serverRows,
                students = serverRows.map { s -> edits[s.studentId]?.copy(examId = s.examId) ?: s },
                hasUnassigned = hasUn,
                isLoading = false,
                section = if (st.section != SectionFilter.Unassigned) st.section
                else if (serverRows.isNotEmpty() && !hasUn) SectionFilter.All else st.section
            )
        }
    }
}
