package screenshot

import androidx.compose.runtime.Composable
import data.domain.model.Admin
import data.domain.model.BankInfo
import data.domain.model.FeeData
import data.domain.model.Installment
import data.domain.model.StaffAttendance
import data.domain.model.Student
import data.domain.model.StudentDueItem
import data.domain.useCaseModel.BatchListItem
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.PaymentMode
import data.localDb.enumPackage.StaffAttendanceStatus
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlin.jvm.internal.Ref
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import repository.RouteRequirementDto
import ui.adminProfile.EditAdminProfileUiState
import ui.batch.BatchUiState
import ui.batch.model.AttendanceMonthlySummary
import ui.collectedFees.model.FeePaymentItem
import ui.collectedFees.model.FeeReceiptItem
import ui.enrol.MoveStudent
import ui.enrol.MoveUiState
import ui.kit.KitChartSwitch
import ui.revenue.RevenueSection
import ui.revenue.RevenueTabFrame
import ui.revenue.collected.CollectedInterActor
import ui.revenue.collected.CollectedScreen
import ui.revenue.collected.CollectedUiState
import ui.settings.feePayments.FeePaymentsUiState
import ui.settings.feePayments.RazorpayForm
import ui.staff.StaffProfileUiState
import ui.student.profile.StudentProfileUiState
import ui.student.repository.model.FeeItemForAssignBatchScreen

/**
 * The leave date is derived from [join]. With the default 1 Nov 2026 the old batch ends on 31 Oct
 * 2026, and a different join date moves both dates together.
 */
private fun moveState(step: Int, join: LocalDate = LocalDate(2026, 11, 1)): MoveUiState {
    val students = listOf(
        MoveStudent(moveRow(1, "Dhruv Vyas"), setOf(2)),
        MoveStudent(moveRow(2, "Isha Mehta"), setOf(2)),
        MoveStudent(moveRow(3, "Kabir Rao"), setOf(2)),
        MoveStudent(moveRow(4, "Neel Joshi"), setOf(2, 1)),
    )
    // Every student is selected, so selectedStudentIds holds all four ids. The target batch 1 is
    // the first entry in batches.
    return MoveUiState(
        fromBatchId = 2,
        fromBatchName = "Class 8",
        step = step,
        students = students,
        selectedStudentIds = students.map { it.studentId }.toSet(),
        batches = listOf(
            BatchListItem(1, 7, "Class 9 Maths", ActiveCloseStatus.Active, 30, 0),
            BatchListItem(4, 9, "Class 10 Science", ActiveCloseStatus.Active, 26, 0),
        ),
        targetBatchId = 1,
        // The old batch ends the day before the new one starts.
        leaveDate = LocalDate.fromEpochDays(join.toEpochDays() - 1),
        joinDate = join,
        feeItems = listOf(
            FeeItemForAssignBatchScreen(
                serialNumber = 1, feeCategoryId = 3, amount = "1200", startDate = "01-11-2026", isSelected = true,
            )
        ),
        feeCategories = feeNames,
        feeTypes = setOf(FeeType.Monthly, FeeType.OneTime),
        canProceed = true,
        isSaving = false,
    )
}

internal fun payState(): FeePaymentsUiState {
    val bank = BankInfo("State Bank of India", "Riya Academy", "30211456789", "SBIN0001234", "riyaacademy@okaxis", null)
    // One outstanding requirement is listed while the account status is "pending".
    val requirements = listOf(RouteRequirementDto("settlements.beneficiary_name"))
    return FeePaymentsUiState(
        bankInfo = bank,
        isRazorpayEnabled = true,
        razorpayForm = RazorpayForm(
            isIndividual = true,
            businessName = "Riya Academy",
            businessTypeIndex = 2,
            contactName = "Riya Academy",
            email = "riya@example.com",
            phone = "9000012345",
            pan = "ABCDE1234F",
            city = "Ahmedabad",
            state = "Gujarat",
            categoryIndex = 11,
            postalCode = "382350",
            accountNumber = "30211456789",
            ifsc = "SBIN0001234",
            accountId = "acc_RiyA01",
            status = "pending",
            requirements = requirements,
        ),
    )
}

internal fun profileState(): EditAdminProfileUiState = EditAdminProfileUiState(
    Admin(1, "Hitesh Patel", "hitesh@example.com", "", null, LocalDate(2024, 6, 1), LocalDate(2027, 6, 1), 500, null,
        "RIYA01", "", "Riya Academy", "12, Sample Society, Demo Road, Ahmedabad", "9000012345", null, null)
)

/**
 * These public panes only forward to the private builders, so [today] is the only input they take.
 */
fun paneOwes(today: LocalDate): StudentProfileUiState = owesState(today)

fun paneAhead(today: LocalDate): StudentProfileUiState = aheadState(today)

fun paneBatch(today: LocalDate): BatchUiState = batchState(today)

fun paneStaff(today: LocalDate): StaffProfileUiState = staffState(today)

fun paneDues(today: LocalDate): List<StudentDueItem> {
    // Every due date is an offset back from [today], so the ages shown stay the same on whatever
    // day this runs. Saanvi's entry also carries a 150.0 extra amount, and Nisha's is the only
    // one-time fee.
    val manual = listOf(
        due(6, "Vivaan Joshi", "Class 9 Maths", 2000.0, FeeType.Monthly, today.minus(DatePeriod(days = 14))),
        due(9, "Saanvi Pandya", "Weekend batch", 3500.0, FeeType.Monthly, today.minus(DatePeriod(months = 1)), 150.0, Gender.Female),
        due(12, "Krish Solanki", "Class 9 Maths", 1500.0, FeeType.Monthly, today.minus(DatePeriod(days = 6))),
        due(14, "Nisha Rana", "Class 11 Accounts", 5000.0, FeeType.OneTime, today.minus(DatePeriod(days = 30)), gender = Gender.Female),
        due(15, "Yash Chauhan", "Class 8", 1800.0, FeeType.Monthly, today.minus(DatePeriod(days = 12))),
        due(16, "Riya Mistry", "Class 10 Science", 2400.0, FeeType.Monthly, today.minus(DatePeriod(days = 9)), gender = Gender.Female),
    )
    // The hand-made dues, most-owed first, follow the migrated ones.
    return migrateDues(today) + manual.sortedByDescending { d -> d.dueFeeItemDataList.sumOf { it.dueFeeAmount } }
}

/**
 * Two students who left their batch, each with one monthly fee paid for April and May,
 * with the dues worked out for [today].
 */
private fun leftFeeDues(today: LocalDate): List<StudentDueItem> =
    listOf(
        Triple(71, "Kavya Shah", LocalDate(2026, 6, 30)),
        Triple(72, "Arjun Mehta", LocalDate(2026, 8, 31)),
    ).map { (id, name, left) ->
        val fee = FeeData(
            studentId = id, batchFeeId = 3, studentFeeId = 0,
            branchName = "Class 10 Science", feeAssociationId = 900 + id,
            feeAssociationStartDate = LocalDate(2026, 4, 1), feeAssociationEndDate = left,
            installmentId = 800 + id, installmentSerialNumber = 1, installmentTitle = "Tuition",
            installmentStartDate = LocalDate(2026, 4, 1),
            feeType = FeeType.Monthly, feeAmount = 1500.0, isInstalment = true, isOptional = false,
            payments = listOf(FeePaymentItem(
                feeAssociationRecordId = id, feeAssociationId = 900 + id, batchId = 3,
                studentId = id, installmentId = 800 + id, feeType = FeeType.Monthly, feeAmount = 1500.0,
                isInstalment = true, isOptional = false, installmentDate = LocalDate(2026, 4, 1),
                installmentEndDate = null, invoiceNumber = null, invoiceSerialNumber = 1,
                activeDate = LocalDate(2026, 4, 1),
                deActiveDate = LocalDate(2026, 5, 31), totalAmountToPay = 3000.0,
                totalLateFeeAmount = 0.0,
            )),
        ).processDueCount(today = today)
        // The one payment runs from April 1 to May 31 for 3000.0, which is two months at 1500.0.
        // Anything owed after that, up to the leave date, is worked out for [today], so Kavya
        // (left June 30) and Arjun (left August 31) show different dues.
        StudentDueItem(
            studentId = id, studentName = name, studentGender = Gender.Female,
            contact = null, email = "", address = "",
            activeCloseStatus = ActiveCloseStatus.Active,
            dueFeeItemDataList = listOf(fee),
        )
    }

/**
 * Counts through a shared Ref.IntRef so the caller reads the total failures after many checks.
 * Every check prints a line, pass or fail.
 */
private fun migrateRulesCheck(failures: Ref.IntRef, label: String, actual: Any?, expected: Any?) {
    // Kotlin == calls equals, so the two values are compared by value, and null only matches null.
    val ok = actual == expected
    if (!ok) failures.element++
    println("${if (ok) "PASS" else "FAIL"}  $label -> $actual (expected $expected)")
}

/**
 * All instalments share feeAssociationId 602, serial number 4 and student 202. Only [id], the
 * title and the start date differ between them.
 */
private fun aheadBatchesInst(id: Int, date: LocalDate): Installment =
    Installment(id = id, feeAssociationId = 602, feeAssociationRecordId = 2, installmentSerialNumber = 4,
        studentId = 202, installmentTitle = "Instalment $id", installmentAmount = 1500.0,
        installmentStartDate = date, installmentEndDate = 0L)

/** A UPI receipt in the class 9 batch with one monthly tuition line active from [invoiceDate] to [cycleEnd]. */
private fun issuesStateQuarter(student: Student, serial: Int, invoiceDate: LocalDate, cycleEnd: LocalDate, amountToPay: Double, extra: Double = 0.0, paymentDate: LocalDate = invoiceDate): FeeReceiptItem =
    FeeReceiptItem(serialNumber = serial, invoiceNumber = "Rc-$serial", feeAssociationId = 301,
        studentId = student.studentId!!, batchId = class9.batchId!!,
        paymentDate = paymentDate, paymentMode = PaymentMode.UPI,
        staffFullDetails = null, batch = class9, student = student,
        feeInstallments = listOf(FeePaymentItem(
            feeAssociationRecordId = serial, feeAssociationId = 301, batchId = class9.batchId!!,
            studentId = student.studentId!!, installmentId = 601, feeType = FeeType.Monthly, feeAmount = 1700.0,
            isInstalment = true, isOptional = false, installmentDate = LocalDate(2024, 11, 1),
            installmentEndDate = null, invoiceNumber = null, invoiceSerialNumber = 1, feeName = "Tuition",
            activeDate = invoiceDate, deActiveDate = cycleEnd, totalAmountToPay = amountToPay,
            totalLateFeeAmount = extra, paymentDate = paymentDate,
        )))

/** One [AttendanceMonthlySummary] per session date for a student — [absentSessions] are indices into [dates] that were absent. */
private fun monthMarksMark(dates: List<LocalDate>, studentId: Int, studentName: String, absentSessions: Set<Int>): List<AttendanceMonthlySummary> =
    dates.mapIndexed { index, date ->
        AttendanceMonthlySummary(status = if (index in absentSessions) StudentAttendanceStatus.Absent else StudentAttendanceStatus.Present,
            attendDate = date, studentId = studentId, studentName = studentName, studentGender = null)
    }

/**
 * The stored salaryAmount is already net: salary plus bonus minus deduction. For example, 1000.0
 * with a 200.0 bonus and a 50.0 deduction stores 1150.0. The serial number is the date's epoch
 * day, so each date gets its own serial for staff 1.
 */
private fun staffMarksMark(date: LocalDate, status: StaffAttendanceStatus, salaryAmount: Double, bonusAmount: Double = 0.0, deductionAmount: Double = 0.0, inTime: Double = 0.0): StaffAttendance =
    StaffAttendance(serialNumber = date.toEpochDays().toInt(), staffId = 1, attendanceStatus = status,
        note = null, attendanceDate = date, salaryAmount = salaryAmount + bonusAmount - deductionAmount,
        deductionAmount = deductionAmount, bonusAmount = bonusAmount, inTime = inTime, outTime = 0.0,
        activeDate = 0L)

/** The revenue frame on the Collected tab under the given period switch, showing the collected screen. */
@Composable
private fun migrateTabWithList(anchor: KitChartSwitch, state: CollectedUiState) {
    // Collected is always the selected tab here, and the period switch is passed through as given.
    RevenueTabFrame(tabs = RevenueSection.entries, selected = RevenueSection.Collected,
        periodSwitch = anchor,
    ) { CollectedScreen(state = state, actions = fakeInterActor(CollectedInterActor::class.java)) }
}

@Composable
private fun migrateTabWithChart(anchor: KitChartSwitch, state: CollectedUiState) {
    RevenueTabFrame(tabs = RevenueSection.entries, selected = RevenueSection.Collected,
        periodSwitch = anchor,
    ) { CollectedScreen(state = state, actions = fakeInterActor(CollectedInterActor::class.java)) }
}
