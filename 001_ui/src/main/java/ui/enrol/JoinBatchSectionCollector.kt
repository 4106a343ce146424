/*
 * Keeps the section list in UI state current and clears a selected section that the new list no
 * longer contains.
 */
package ui.enrol

import data.localDb.entity.SectionEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Collects sections flow and updates uiState.sections and uiState.sectionId. */
internal class JoinBatchSectionCollector(
    private val viewModel: JoinBatchViewModel
) : FlowCollector<List<SectionEntity>> {
    override suspend fun emit(value: List<SectionEntity>) {
        val sections = value
        viewModel._uiState.update { s ->
            val sectionId = when {
                s.batchId == null -> s.sectionId
                sections.any { it.sectionId == s.sectionId } -> s.sectionId
                else -> null
            }
            s.copy(sections = sections, sectionId = sectionId)
        }
    }
}
