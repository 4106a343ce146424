/*
 * Turns each emitted dues list into a per-student owed total stored in the UI state.
 */
package ui.student

import data.domain.model.StudentDueItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class StudentsDuesCollector(private val viewModel: StudentsViewModel) : FlowCollector<List<StudentDueItem>> {
    override suspend fun emit(value: List<StudentDueItem>) {
        // Owed is totalDue plus totalLateFee; a repeated studentId keeps only its last entry
        // because associate overwrites.
        viewModel._uiState.update { it.copy(owes = value.associate { d -> d.studentId to (d.totalDue + d.totalLateFee) }) }
    }
}
