/*
 * Mirrors the batch's sections into the UI state, adjusting the selected filter in the same
 * update.
 */
package ui.attendance

import data.domain.model.Section
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.common.SectionFilter
import ui.common.orAllIfSectionMissing

class SectionsCollector(
    private val viewModel: MarkAttendanceViewModel
) : FlowCollector<List<Section>> {

    override suspend fun emit(value: List<Section>) {
        viewModel._uiState.update { state ->
            state.copy(
                sections = value,
                section = when {
                    // An empty list resets the filter to All; otherwise the current filter is
                    // rechecked against the new list.
                    value.isEmpty() -> SectionFilter.All
                    else -> state.section.orAllIfSectionMissing(value)
                }
            )
        }
    }
}
