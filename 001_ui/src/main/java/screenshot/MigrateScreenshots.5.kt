package screenshot

import androidx.compose.runtime.Composable
import data.domain.model.Salary
import data.domain.model.StaffAttendance
import data.domain.useCaseModel.BatchDisplayCollectedFeeSummeryModel
import data.domain.useCaseModel.BatchDisplaySummeryModel
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.PaymentMode
import data.localDb.enumPackage.StaffAttendanceStatus
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import ui.batch.BatchUiState
import ui.collectedFees.model.FeeReceiptItem
import ui.student.profile.EnrolmentContent
import ui.student.profile.StudentBatchInterActor
import ui.student.profile.StudentBatchUiState
import ui.student.profile.StudentFeeRules
import ui.student.profile.StudentProfileUiState
import ui.student.repository.model.BatchDetails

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
private fun partBatches() = listOf(
    BatchDetails(1, "Class 9 Maths", 0, 101, LocalDate(2026, 6, 1), null, 7000.0, 3000.0,
        listOf(fee(501, "Tuition", FeeType.Monthly, 2000.0, 3000.0, LocalDate(2026, 9, 1), LocalDate(2026, 10, 1))),
    ),
)
private fun partReceipts() = listOf(
    receipt(150, person(1, "Aarav Patel"), class9, LocalDate(2026, 10, 2), PaymentMode.Cash, 1000.0, 501, fromDate = LocalDate(2026, 9, 1), toDate = LocalDate(2026, 9, 30)),
)
private fun quarterBatch() = BatchDetails(1, "Class 9 Maths", 0, 101, LocalDate(2026, 6, 1), null, 0.0, 0.0,
    listOf(fee(701, "Tuition", FeeType.Quarterly, 6000.0)))
private fun bare(today: LocalDate): StudentProfileUiState {
    // All three counts are zero, to match the empty batch and receipt lists.
    val zero = Triple(0, 0, 0)
    return profile(today, person(7, "Kabir Mehta").copy(phonNo1Str = "", phonNo2Str = null, email = null, fatherName = "", motherName = "", dateOfBirth = null, schoolName = null, address = null, photoPath = null), emptyList(), emptyList(), zero, 0).copy(
        activities = emptyList(), feePlanBatch = null,
        profileEnrolments = emptyList(), pastEnrolments = emptyList(), compactEnrolments = emptyList(),
        archivedEnrolments = emptyList(),
    )
}
private fun many(today: LocalDate): StudentProfileUiState {
    val names = listOf(
        "Class 10 Science — Evening Batch (Board)", "Mathematics Olympiad Foundation",
        "Spoken English", "Chess club", "Abacus Level 3", "Summer camp",
    )
    val batches = names.mapIndexed { i, n ->
        val ended = i == 5
        // Start months cycle through April, May and June (4 + i % 3). Only index 5 gets an end
        // date.
        BatchDetails(20 + i, n, 0, 301 + i, LocalDate(2026, 4 + i % 3, 1), if (ended) LocalDate(2026, 5, 31) else null,
            50000.0, if (i == 0) 1_234_567.0 else if (ended) 1500.0 else 0.0,
            listOf(fee(800 + i, if (ended) "Camp fee" else "Tuition", if (ended) FeeType.OneTime else FeeType.Monthly,
                if (i == 0) 205761.0 else 1500.0, if (i == 0) 1_234_567.0 else if (ended) 1500.0 else 0.0,
                if (i == 0) LocalDate(2026, 5, 1) else null, if (i == 0) LocalDate(2026, 10, 1) else null)))
    }
    return profile(today, person(8, "Mohammed Irfan Abdul Rehman Shaikh"), batches, emptyList(), Triple(3, 5, 2), 301)
}
/**
 * The batch is InActive with no closedOn or closeReason. Counts and lists are empty, but the
 * collected totals stay non-zero.
 */
private fun closedEmpty(b: BatchUiState) = b.copy(
    batch = class9.copy(activeStatus = ActiveCloseStatus.InActive, closedOn = null, closeReason = null),
    studentCount = 0, activeCount = 0,
    displaySummery = BatchDisplaySummeryModel(0, 28, 0, 0, 0), pastBatches = 0,
    studentList = emptyList(), feeList = emptyList(),
    displayCollectedFeeSummery = BatchDisplayCollectedFeeSummeryModel(0.0, 0.0, 412000.0),
    monthCollected = 4500.0, displayFeeRecordList = emptyList(), selectedStudent = null,
    studentFeeStatusItems = emptyList(), dueStudentsList = emptyList(), totalCollectible = 0.0, totalDue = 0.0,
    isRefreshing = false, errorMessage = null, selectedMonth = null,
)
private fun staffMarks(today: LocalDate): List<StaffAttendance> {
    // Builds October 2026 from the 1st up to today's day-of-month and skips Sundays, so today is
    // taken to fall in October 2026. With the 1st a Thursday, days 2, 8, 10 and 13 are never
    // Sundays and show whenever today has reached them.
    val oct = (1..today.day).map { LocalDate(2026, 10, it) }
        .filter { it.dayOfWeek != DayOfWeek.SUNDAY }
        .map { d -> when (d.day) {
            8 -> mark(d, StaffAttendanceStatus.Absent, 0.0)
            13 -> mark(d, StaffAttendanceStatus.HalfDay, 250.0)
            10 -> mark(d, StaffAttendanceStatus.Present, 500.0, 850.0)
            2 -> mark(d, StaffAttendanceStatus.Holiday, 500.0)
            else -> mark(d, StaffAttendanceStatus.Present, 500.0, hours = 6.0)
        } }
    // May to September, days 1 to 26 of each. Days 13 and 26 (d % 13 == 0) are Absent at 0.0, and
    // every other day is Present at 560.0.
    val earlier = (5..9).flatMap { m -> (1..26).map { d ->
        mark(LocalDate(2026, m, d), if (d % 13 == 0) StaffAttendanceStatus.Absent else StaffAttendanceStatus.Present,
            if (d % 13 == 0) 0.0 else 560.0)
    } }
    return earlier + oct
}
/**
 * Listed newest first. Each salary covers one whole month and is dated on or just after the month
 * ends.
 */
private fun staffSalaries() = listOf(
    Salary(4, 1, LocalDate(2026, 10, 1), LocalDate(2026, 9, 1), LocalDate(2026, 9, 30), 14500.0, 500.0, "UPI", null, 0L),
    Salary(3, 1, LocalDate(2026, 9, 2), LocalDate(2026, 8, 1), LocalDate(2026, 8, 31), 15000.0, 0.0, "Cash", null, 0L),
    Salary(2, 1, LocalDate(2026, 8, 1), LocalDate(2026, 7, 1), LocalDate(2026, 7, 31), 16000.0, 0.0, "UPI", "Bonus for results", 0L),
)
