package screenshot

import androidx.compose.runtime.Composable
import kotlinx.datetime.LocalDate
import ui.batch.BatchInterActor
import ui.batch.BatchScreen
import ui.batch.BatchUiState
import ui.staff.PayContent
import ui.staff.StaffProfileInterActor
import ui.staff.StaffProfileScreen
import ui.staff.StaffProfileUiState
import ui.staff.StaffTab
import ui.student.profile.StudentProfileInterActor
import ui.student.profile.StudentProfileScreen
import ui.student.profile.StudentProfileUiState

@Composable
private fun aheadSheet(ahead: StudentProfileUiState, today: LocalDate) {
    sheetFrame { enrolment(ahead, aheadReceipts(), 202, today) }
}

@Composable
private fun owesSheet(owes: StudentProfileUiState, today: LocalDate) {
    sheetFrame { enrolment(owes, owesReceipts(), 101, today) }
}

@Composable
private fun barePage(today: LocalDate) {
    val state = bare(today)
    StudentProfileScreen(state, fakeInterActor(StudentProfileInterActor::class.java))
}

@Composable
private fun manyPage(today: LocalDate) {
    val state = many(today)
    StudentProfileScreen(state, fakeInterActor(StudentProfileInterActor::class.java))
}

@Composable
private fun aheadPage(ahead: StudentProfileUiState) {
    // All three arrears fields are reset together, so none of the overdue state carries over from
    // the shared ahead state and the page shows a fully paid student.
    val state = ahead.copy(
        isUnpaid = false,
        overdueMonths = listOf(),
        hasPartialOverdue = false,
    )
    StudentProfileScreen(state, fakeInterActor(StudentProfileInterActor::class.java))
}

@Composable
private fun partPage(today: LocalDate) {
    val state = profile(
        today, person(1, "Aarav Patel"), partBatches(), partReceipts(),
        Triple(0, 0, 0), 101,
    )
    StudentProfileScreen(state, fakeInterActor(StudentProfileInterActor::class.java))
}

@Composable
private fun closedBatchPage(batch: BatchUiState) {
    val state = closedEmpty(batch)
    BatchScreen(state, fakeInterActor(BatchInterActor::class.java))
}

@Composable
private fun emptySheet(today: LocalDate) {
    // Reuses the many state but passes no receipts, covering the enrolment sheet with an empty
    // receipt list.
    sheetFrame { enrolment(many(today), emptyList(), 306, today) }
}

@Composable
private fun staffPage(today: LocalDate) {
    val state = staffState(today)
    StaffProfileScreen(state, fakeInterActor(StaffProfileInterActor::class.java))
}

@Composable
private fun staffSalaryPage(today: LocalDate) {
    val state = staffState(today)
    // Built from the same staffState as staffPage. Only the tab argument differs between these
    // staff pages.
    StaffProfileScreen(state, fakeInterActor(StaffProfileInterActor::class.java), StaffTab.Salary)
}

@Composable
private fun staffTeachingPage(today: LocalDate) {
    val state = staffState(today)
    StaffProfileScreen(state, fakeInterActor(StaffProfileInterActor::class.java), StaffTab.Teaching)
}

@Composable
private fun staffDetailsPage(today: LocalDate) {
    val state = staffState(today)
    StaffProfileScreen(state, fakeInterActor(StaffProfileInterActor::class.java), StaffTab.Details)
}

@Composable
private fun payPage(today: LocalDate) {
    // The pay form fields are filled with text, as a user would type them, so the form renders
    // already completed. today is set again on the copy alongside them.
    val state = staffState(today).copy(
        today = today,
        payMode = "Cash", payAmountInput = "14500",
        payPeriodStart = "01/09/2026", payPeriodEnd = "30/09/2026",
    )
    PayContent(state, fakeInterActor(StaffProfileInterActor::class.java))
}
