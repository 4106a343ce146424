/*
 * Collects the student's notes flow with an inline lambda, copying each emission into the UI
 * state.
 */
package ui.student.profile

import kotlinx.coroutines.flow.update

suspend fun StudentProfileViewModel.loadStudentNotes() {
    studentRepository.collectStudentNotes(studentId).collect { notes ->
        _uiState.update { it.copy(studentNotes = notes) }
    }
}
