package screenshot

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import kotlinx.datetime.LocalDate
import ui.enrol.ChangeKindContent
import ui.enrol.FeeDraft
import ui.enrol.FeePlanActions
import ui.staff.StaffProfileInterActor
import ui.staff.StaffProfileScreen
import ui.staff.add.AddStaffInterActor
import ui.staff.add.AddStaffScreen
import ui.staff.add.AddStaffUiState

// Staff screens shown in the screenshots. Each one hands a hand-built UiState
// to the real screen, with a fake interactor behind it.

@Composable
private fun hourlySheet(today: LocalDate) {
    sheetFrame { hourlySheetBody(today) }
}

@Composable
private fun hourlyProfile(today: LocalDate) {
    StaffProfileScreen(hourlyLeft(today), fakeInterActor<StaffProfileInterActor>())
}

@Composable
private fun addStaffEmpty(today: LocalDate) {
    // Only joinDate and pin are set; every other field keeps its AddStaffUiState default.
    AddStaffScreen(
        AddStaffUiState(joinDate = today, pin = "7302"),
        fakeInterActor<AddStaffInterActor>(),
    )
}

// A half-typed mobile and an oversized daily salary: the form shows its field errors.
@Composable
private fun addStaffDaily(today: LocalDate) {
    // The error flags are set directly in the state, not derived from the fields, so the screen
    // shows every field error whatever the field values are.
    AddStaffScreen(
        AddStaffUiState(
            mobile = "90000000",
            joinDate = today,
            salaryType = SalaryType.Daily,
            salary = "500000",
            pin = "7302",
            nameError = true,
            mobileError = true,
            roleError = true,
            salaryError = true,
            step = 4,
        ),
        fakeInterActor<AddStaffInterActor>(),
    )
}

@Composable
private fun addStaffMobileOfStaff(today: LocalDate) {
    // Only mobileTakenByStaff is set, so this screenshot shows the staff conflict alone; the next
    // one sets only the student field.
    AddStaffScreen(
        AddStaffUiState(
            name = "Asha Rana",
            mobile = "9000000001",
            joinDate = today,
            pin = "1180",
            mobileTakenByStaff = "Leela Bose",
        ),
        fakeInterActor<AddStaffInterActor>(),
    )
}

@Composable
private fun addStaffMobileOfStudent(today: LocalDate) {
    AddStaffScreen(
        AddStaffUiState(
            name = "Vikram Sen",
            mobile = "9000000002",
            joinDate = today,
            pin = "4410",
            mobileTakenByStudent = "Rohit Sen",
        ),
        fakeInterActor<AddStaffInterActor>(),
    )
}

@Composable
private fun addStaffSaveFailed(today: LocalDate) {
    // saveFailed is paired with the error text that the screen is given to show.
    AddStaffScreen(
        AddStaffUiState(
            name = "Nirmala Kapoor",
            mobile = "9000000003",
            gender = Gender.Female,
            role = "Class teacher",
            joinDate = today,
            salary = "22000",
            pin = "8821",
            saveFailed = true,
            error = "The server didn't answer.",
        ),
        fakeInterActor<AddStaffInterActor>(),
    )
}

// Body of the fee-kind sheet, padded like a bottom sheet.
@Composable
private fun kindSheetContent(f: FeeDraft, to: FeeType) {
    Box(modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 24.dp)) {
        // The date is fixed rather than taken from today, so this sheet renders the same on any
        // run day. The empty trailing lambda gives the content a callback that does nothing.
        ChangeKindContent(f, to, LocalDate(2026, 6, 1), fakeInterActor<FeePlanActions>()) {}
    }
}
