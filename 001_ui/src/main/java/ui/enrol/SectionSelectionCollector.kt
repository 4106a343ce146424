/*
 * Replaces the section list in UI state on each emission and keeps the chosen section id only
 * while a section with that id is still listed.
 */
package ui.enrol

import data.localDb.entity.SectionEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SectionSelectionCollector(private val viewModel: AddManyViewModel) : FlowCollector<List<SectionEntity>> {
    override suspend fun emit(value: List<SectionEntity>) {
        viewModel._uiState.update { state ->
            // Keep the selected section only if it is still in the list
            val keep = state.sectionId.let { sid -> value.any { it.sectionId == sid } }
            state.copy(
                sections = value,
                sectionId = if (keep) state.sectionId else null,
            )
        }
    }
}
