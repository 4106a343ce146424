package ui.staff.add

import androidx.compose.runtime.Composable
import data.domain.model.rememberTerminology
import ui.common.DatePickerDialog
import ui.common.ScreenLayout
import ui.kit.rememberChanged
import ui.kit.rememberLeaveGuard

@Composable
fun AddStaffScreen(uiState: AddStaffUiState, interActor: AddStaffInterActor) {
    val t = rememberTerminology()
    // A non-null editingId means an existing staff member is being edited rather than added.
    val editing = uiState.editingId != null
    // Every editable field must be in this list, or edits to it won't count as a change for the
    // leave guard.
    val changed = rememberChanged(
        uiState.isLoaded,
        listOf(
            uiState.name,             uiState.phone,    uiState.sameWhatsApp, uiState.whatsApp,
            uiState.gender,           uiState.role,     uiState.joined,       uiState.salaryType,
            uiState.salary,           uiState.pin,      uiState.pic,          uiState.qualification,
            uiState.address,          uiState.customFieldValues, uiState.paidLeaveDays, uiState.paidLeavePer,
        ),
    )
    // Guarding only applies while fields have changed and no save is in progress.
    val back = rememberLeaveGuard(changed && !uiState.isSaving, interActor::backPress)

    ScreenLayout(scrollable = true) { AddStaffScreenContent(editing, t, uiState, back, interActor) }
    if (uiState.pickingDate) {
        DatePickerDialog(uiState.joined, { interActor.showDatePicker(false) }, interActor::setJoined)
    }
}
