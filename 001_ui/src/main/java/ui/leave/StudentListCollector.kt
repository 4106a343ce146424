/*
 * Turns each emitted student list into student picker options in the leave view model's state,
 * replacing the previous list.
 */
package ui.leave

import data.domain.model.Student
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StudentListCollector(
    private val viewModel: LeaveViewModel
) : FlowCollector<List<Student>> {
    override suspend fun emit(value: List<Student>) {
        val students = value
            .mapNotNull { it.studentId?.let { id -> LeavePerson(id, it.name, it.pic) } }
        viewModel._uiState.update { it.copy(studentOptions = students) }
    }
}
