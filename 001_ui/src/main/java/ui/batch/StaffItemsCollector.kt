/*
 * Stores each emitted staff list in the UI state together with its size as a string, both set in
 * one update so the count always matches the list.
 */
package ui.batch

import data.domain.useCaseModel.StaffListItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class StaffItemsCollector(private val model: BatchViewModel) : FlowCollector<List<StaffListItem>> {
    override suspend fun emit(staffItems: List<StaffListItem>) {
        model._uiState.update {
            it.copy(
                staffList = staffItems,
                staffCount = staffItems.size.toString()
            )
        }
    }
}
