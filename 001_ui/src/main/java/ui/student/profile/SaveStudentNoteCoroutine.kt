/*
 * Sets isSavingNote before the request and then upserts the draft with its note replaced by text.
 * SaveStudentNoteCollector handles every emitted state.
 */
package ui.student.profile

import data.domain.model.StudentNote
import kotlinx.coroutines.flow.update

internal class SaveStudentNoteCoroutine(
    private val viewModel: StudentProfileViewModel,
    private val draft: StudentNote,
    private val text: String,
) {
    suspend operator fun invoke() {
        viewModel._uiState.update { it.copy(isSavingNote = true) }
        viewModel.networkRepository.upsert(draft.copy(note = text))
            .collect(SaveStudentNoteCollector(viewModel))
    }
}
