/*
 * Stores each emitted staff member in the view model's UI state; a null emission clears the staff
 * field.
 */
package ui.staff

import data.domain.model.Staff
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StaffCollector(private val viewModel: StaffProfileViewModel) : FlowCollector<Staff?> {
    override suspend fun emit(value: Staff?) {
        viewModel._uiState.update { it.copy(staff = value) }
    }
}
