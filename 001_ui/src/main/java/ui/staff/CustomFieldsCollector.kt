/*
 * Stores each emitted list of custom field definitions as customFieldDefs in the view model's UI
 * state, keeping the other fields.
 */
package ui.staff

import data.domain.model.CustomFieldDef
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CustomFieldsCollector(private val viewModel: StaffProfileViewModel) : FlowCollector<List<CustomFieldDef>> {
    override suspend fun emit(value: List<CustomFieldDef>) {
        viewModel._uiState.update { it.copy(customFieldDefs = value) }
    }
}
