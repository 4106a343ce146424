package ui.staff

import data.domain.model.Staff
import data.localDb.enumPackage.ActiveCloseStatus

class ToggleStaffStatusAction(private val viewModel: StaffProfileViewModel) {
    suspend operator fun invoke() {
        // Throws if no staff is loaded, so call this only once the profile holds one.
        val staff = viewModel.uiState.value.staff!!
        val name: String = staff.name
        // Sets the staff member active again and reports the outcome with a toast.
        viewModel.staffRepository.updateStaff(
            staff = viewModel.uiState.value.staff!!.copy(status = ActiveCloseStatus.Active)
        ).collect(ToggleStaffStatusCollector(name))
    }
}
