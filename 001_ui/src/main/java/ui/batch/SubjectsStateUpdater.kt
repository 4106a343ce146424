/*
 * Rebuilds the UI state's subject-id-to-name map from each emitted subject list.
 */
package ui.batch

import kotlinx.coroutines.flow.update
import data.domain.model.Subject

import kotlinx.coroutines.flow.FlowCollector

internal class SubjectsStateUpdater(
    private val viewModel: BatchViewModel
) : FlowCollector<List<Subject>> {
    override suspend fun emit(s: List<Subject>) {
        // associate keeps the last name when two subjects share an id.
        viewModel._uiState.update { it.copy(subjects = s.associate { it.subjectId to it.name }) }
    }
}
