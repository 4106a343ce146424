/*
 * Passes each emitted list of fee categories to the view model's editor as its category context.
 */
package ui.enrol

import data.domain.model.FeeCategory
import kotlinx.coroutines.flow.FlowCollector

internal class FeeCategoryCollector(private val viewModel: AddManyViewModel) : FlowCollector<List<FeeCategory>> {
    override suspend fun emit(value: List<FeeCategory>) {
        viewModel.editor.setContext(categories = value)
    }
}
