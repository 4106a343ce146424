package screenshot

import androidx.compose.runtime.Composable
import kotlinx.datetime.LocalDate
import ui.collectedFees.model.FeeReceiptItem
import ui.staff.StaffProfileInterActor
import ui.staff.StaffProfileScreen
import ui.staff.StaffTab
import ui.student.profile.DuplicateSheetContent
import ui.student.profile.EnrolmentContent
import ui.student.profile.ProfileTab
import ui.student.profile.StudentBatchInterActor
import ui.student.profile.StudentBatchUiState
import ui.student.profile.StudentFeeRules
import ui.student.profile.StudentProfileInterActor
import ui.student.profile.StudentProfileScreen
import ui.student.profile.StudentProfileUiState
import ui.student.profile.getDuplicateGroups

// Shots of the migrate group whose screens stand nowhere in the app: left out of the build (see
// the README). EnrolmentContent, sheetPreviewContent and hourlySheetBody exist under no name; the
// student and staff profile screens open on their first tab and take no starting tab; the
// profile state has no arrears fields (isUnpaid, overdueMonths, hasPartialOverdue) and no
// duplicatesReviewed flag.

@Composable
private fun enrolment(profile: StudentProfileUiState, receipts: List<FeeReceiptItem>, rel: Int, today: LocalDate) {
    // Enrolments come from profile.receipts, while the UI state below filters the separate
    // receipts argument.
    val items = StudentFeeRules.enrolments(profile.batchList, profile.receipts, today)
    // first throws if rel is not one of the enrolments built from profile.batchList.
    val en = items.first { it.batchStudentRelationId == rel }
    val ui = StudentBatchUiState(
        student = profile.student,
        // only receipts that pay one of this enrolment's fees
        receipts = receipts.filter { r -> profile.batchList.first { it.batchStudentRelationId == rel }.feeDetails.any { f -> r.feePayments.any { p -> p.feeStudentRelationId == f.feeStudentRelationId } } },
        closeDate = LocalDate(2026, 10, 1),
        monthLog = studentMarks(rel),
        qrVerified = true, qrValid = true, closingQr = true,
    )
    EnrolmentContent(en, profile, ui, fakeInterActor<StudentBatchInterActor>(), {}, {})
}

// Profile opened straight on the fee picture tab.
@Composable
private fun owesFeePictureProfile(owes: StudentProfileUiState) {
    StudentProfileScreen(owes, fakeInterActor<StudentProfileInterActor>(), ProfileTab.FeePicture)
}

@Composable
private fun sheetPreview(today: LocalDate) {
    sheetFrame { sheetPreviewContent(today) }
}

@Composable
private fun studentProfileAttendancePreview(ahead: StudentProfileUiState) {
    StudentProfileScreen(ahead, fakeInterActor<StudentProfileInterActor>(), ProfileTab.Attendance)
}

@Composable
private fun studentProfileStudiesPreview(owes: StudentProfileUiState) {
    StudentProfileScreen(owes, fakeInterActor<StudentProfileInterActor>(), ProfileTab.Studies)
}

@Composable
private fun studentProfileBarePreview(today: LocalDate) {
    // Same Studies tab as studentProfileStudiesPreview, but fed bare(today) instead of owes, so
    // the two can be compared.
    StudentProfileScreen(bare(today), fakeInterActor<StudentProfileInterActor>(), ProfileTab.Studies)
}

@Composable
private fun studentProfileDetailsPreview(owes: StudentProfileUiState) {
    StudentProfileScreen(owes, fakeInterActor<StudentProfileInterActor>(), ProfileTab.Details)
}

@Composable
private fun aheadSheet(ahead: StudentProfileUiState, today: LocalDate) {
    sheetFrame { enrolment(ahead, aheadReceipts(), 202, today) }
}

@Composable
private fun owesSheet(owes: StudentProfileUiState, today: LocalDate) {
    sheetFrame { enrolment(owes, owesReceipts(), 101, today) }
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
private fun emptySheet(today: LocalDate) {
    // Reuses the many state but passes no receipts, covering the enrolment sheet with an empty
    // receipt list.
    sheetFrame { enrolment(many(today), emptyList(), 306, today) }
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
private fun hourlySheet(today: LocalDate) {
    sheetFrame { hourlySheetBody(today) }
}

@Composable
private fun duplicateSheetFrameCopy(today: LocalDate) {
    sheetFrame {
        // This is the same sheet as duplicateSheetFrame, except that duplicatesReviewed is forced
        // to false whatever addedTwice sets.
        val st = addedTwice(today).copy(duplicatesReviewed = false)
        val group = st.getDuplicateGroups().first()
        DuplicateSheetContent(group, st, fakeInterActor<StudentProfileInterActor>())
    }
}
