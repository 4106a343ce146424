/*
 * Rebuilds the list filter's custom-field options from each emitted field list, ordered by
 * sortOrder, and prunes selections for fields no longer offered.
 */
package ui.student

import data.domain.model.CustomFieldDef
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class StudentsFilterKeysCollector(
    private val viewModel: StudentsViewModel,
    private val filterKeys: List<String>,
) : FlowCollector<List<CustomFieldDef>> {
    override suspend fun emit(value: List<CustomFieldDef>) {
        // Show only the active, allowed fields in the filter, and drop stale selections.
        val enabled = value.filter { it.status && filterKeys.contains(it.fieldKey) }.sortedBy { it.sortOrder }.map { StudentFieldFilter(it) }
        viewModel._uiState.update { s ->
            val keys = enabled.map { it.def.fieldKey }.toSet()
            s.copy(
                fieldFilters = enabled,
                filter = s.filter.copy(fields = s.filter.fields.filterKeys { it in keys }),
            )
        }
    }
}
