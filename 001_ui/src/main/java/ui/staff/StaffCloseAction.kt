/*
 * Marks the loaded staff member inactive with the given end date, then passes the name and date to
 * StaffCloseCollector for the result toast.
 */
package ui.staff

import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.datetime.LocalDate

internal class StaffCloseAction(
    private val viewModel: StaffProfileViewModel,
    private val endDate: LocalDate,
) {
    suspend operator fun invoke() {
        // Expects uiState.staff to be set, and reads the name before the update.
        val name = viewModel.uiState.value.staff!!.name
        viewModel.staffRepository.updateStaff(
            viewModel.uiState.value.staff!!.copy(status = ActiveCloseStatus.InActive, endDate = endDate),
        ).collect(StaffCloseCollector(name, endDate))
    }
}
