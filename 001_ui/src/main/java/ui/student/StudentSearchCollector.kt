/*
 * Takes each emitted student list and writes it into the view model's UI state, clearing the
 * loading flag in the same update.
 */
package ui.student

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.student.repository.model.StudentSearchItem

internal class StudentSearchCollector(private val viewModel: StudentsViewModel) :
    FlowCollector<List<StudentSearchItem>> {
    override suspend fun emit(value: List<StudentSearchItem>) {
        viewModel._uiState.update { it.copy(students = value, isLoading = false) }
    }
}
