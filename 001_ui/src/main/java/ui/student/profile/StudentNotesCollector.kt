/*
 * Flow collector that writes each emitted list of student notes into the view model's UI state,
 * replacing the previous studentNotes.
 */
package ui.student.profile

import data.domain.useCaseModel.StudentNoteItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StudentNotesCollector(private val viewModel: StudentProfileViewModel) : FlowCollector<List<StudentNoteItem>> {
    override suspend fun emit(notes: List<StudentNoteItem>) {
        viewModel._uiState.update { it.copy(studentNotes = notes) }
    }
}
