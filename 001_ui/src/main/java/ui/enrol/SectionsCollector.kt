package ui.enrol

import data.localDb.entity.SectionEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SectionsCollector(
    private val viewModel: MoveViewModel
) : FlowCollector<List<SectionEntity>> {
    override suspend fun emit(value: List<SectionEntity>) {
        // update retries this lambda if the state changes concurrently, so the selection check
        // always runs against the latest state.
        viewModel._uiState.update { current ->
            val currentId = current.sectionId
            // Keep the selected section only if it is still among the loaded sections
            val keepId = currentId?.takeIf { id -> value.any { it.sectionId == id } }
            current.copy(
                sections = value,
                sectionId = keepId
            )
        }
    }
}
