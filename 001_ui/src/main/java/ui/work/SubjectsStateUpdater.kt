/*
 * Writes each emitted subject list into the view model's UI state through an atomic update,
 * keeping the selected subject id only if some subject in the new list has it; an empty list
 * always clears it.
 */
package ui.work

import data.domain.model.Subject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SubjectsStateUpdater(
    private val viewModel: GiveWorkViewModel,
) : FlowCollector<List<Subject>> {
    override suspend fun emit(value: List<Subject>) {
        viewModel._uiState.update { s ->
            s.copy(
                subjects = value,
                // Clear subject selection if no longer valid
                subjectId = s.subjectId?.takeIf { id -> value.any { it.subjectId == id } },
            )
        }
    }
}
