/*
 * Stores each emitted list of custom field definitions in the view model's UI state, but only when
 * the shared preferences feature config enables custom fields; otherwise it stores an empty list.
 */
package ui.exam.resultCard

import data.domain.model.CustomFieldDef
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CustomFieldDefsCollector(private val viewModel: ResultCardSettingsViewModel) :
    FlowCollector<List<CustomFieldDef>> {

    override suspend fun emit(defs: List<CustomFieldDef>) {
        viewModel._uiState.update {
            it.copy(
                customFields = if (viewModel.sharePref.featureConfig?.customFieldsEnabled == true)
                    defs
                else
                    emptyList()
            )
        }
    }
}
