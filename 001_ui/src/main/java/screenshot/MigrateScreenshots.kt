/*
 * Renders a fixed list of screenshots of the revenue, student, batch, staff, enrolment and
 * settings screens from hand-built sample state. Before any of that, it runs a self-check of the
 * pure rule objects those screens use. ui2MigrateScreenshots first runs the checks, then builds
 * the shared states for one fixed day and pairs each file name with a composable. It hands every
 * pair, in list order, to renderToFile under one group. The sample builders below share the four
 * top-level batches, feeNames and joinSections, and many of them feed both a screenshot and a rule
 * check, so changing one sample can turn a PASS line into FAIL.
 */
package screenshot

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import data.domain.model.Admin
import data.domain.model.Attendance
import data.domain.model.BankInfo
import data.domain.model.Batch
import data.domain.model.BatchSubjectAssignment
import data.domain.model.FeatureConfig
import data.domain.model.FeeCategory
import data.domain.model.FeeData
import data.domain.model.FirstMonthRule
import data.domain.model.Installment
import data.domain.model.PeriodDefinition
import data.domain.model.Permission
import data.domain.model.PermissionHolder
import data.domain.model.Salary
import data.domain.model.Staff
import data.domain.model.StaffAttendance
import data.domain.model.Student
import data.domain.model.StudentDueItem
import data.domain.model.TimetableSlot
import data.domain.useCaseModel.AttendanceChartModel
import data.domain.useCaseModel.BatchDisplayCollectedFeeSummeryModel
import data.domain.useCaseModel.BatchDisplaySummeryModel
import data.domain.useCaseModel.BatchFeePlanLine
import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.BatchUsualFee
import data.domain.useCaseModel.ExpenseDataModel
import data.domain.useCaseModel.IncomeDataModel
import data.domain.useCaseModel.StaffListItem
import data.domain.useCaseModel.StudentNoteItem
import data.domain.useCaseModel.StudentProfileExamModel
import data.domain.useCaseModel.StudentProfileHomeworkModel
import data.localDb.entity.SectionEntity
import data.localDb.entity.StaffPermissionEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.HomeWorkStatus
import data.localDb.enumPackage.PaymentMode
import data.localDb.enumPackage.SalaryType
import data.localDb.enumPackage.StaffAttendanceStatus
import data.localDb.enumPackage.StudentAttendanceStatus
import java.lang.reflect.Proxy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.number
import kotlinx.datetime.plus
import repository.NetworkRepository
import repository.RouteRequirementDto
import ui.adminProfile.EditAdminProfileUiState
import ui.attendance.tab.BatchDay
import ui.batch.BatchDays
import ui.batch.BatchInterActor
import ui.batch.BatchPart
import ui.batch.BatchScreen
import ui.batch.BatchUiState
import ui.batch.OftenAbsent
import ui.batch.model.AttendanceMonthlySummary
import ui.batch.model.BatchShiftStudentDataModel
import ui.collectedFees.model.FeePaymentItem
import ui.collectedFees.model.FeeReceiptItem
import ui.enrol.AddManyUiState
import ui.enrol.ChangeKindContent
import ui.enrol.FeeDraft
import ui.enrol.FeeItemEdits
import ui.enrol.FeeItemProblem
import ui.enrol.FeePlanActions
import ui.enrol.FeePlanEditor
import ui.enrol.FeePlanRules
import ui.enrol.FeePlanState
import ui.enrol.FeeStart
import ui.enrol.JoinBatchUiState
import ui.enrol.ManyCandidate
import ui.enrol.ManySource
import ui.enrol.MonthWay
import ui.enrol.MoveStudent
import ui.enrol.MoveUiState
import ui.fee.LeftFees
import ui.institute.InstituteSection
import ui.institute.InstituteTabFrame
import ui.kit.KitChartSwitch
import ui.revenue.MoneyPeriod
import ui.revenue.MoneyWindow
import ui.revenue.RevenueSection
import ui.revenue.RevenueTabFrame
import ui.revenue.collected.CollectedInterActor
import ui.revenue.collected.CollectedScreen
import ui.revenue.collected.CollectedUiState
import ui.revenue.dues.DuesInterActor
import ui.revenue.dues.DuesScreen
import ui.revenue.dues.DuesUiState
import ui.revenue.dues.LeftFeesSheet
import ui.revenue.expenses.ExpenseIcon
import ui.revenue.expenses.ExpensesInterActor
import ui.revenue.expenses.ExpensesScreen
import ui.revenue.expenses.ExpensesUiState
import ui.schedule.SchedulePeriod
import ui.settings.feePayments.DirectStatus
import ui.settings.feePayments.FeePaymentsRules
import ui.settings.feePayments.FeePaymentsUiState
import ui.settings.feePayments.OnlineStatus
import ui.settings.feePayments.PayDetails
import ui.settings.feePayments.RazorpayForm
import ui.settings.plan.PlanPricing
import ui.staff.PayContent
import ui.staff.StaffProfileInterActor
import ui.staff.StaffProfileScreen
import ui.staff.StaffProfileUiState
import ui.staff.StaffTab
import ui.staff.add.AddStaffInterActor
import ui.staff.add.AddStaffScreen
import ui.staff.add.AddStaffUiState
import ui.staff.staffPermission.model.Access
import ui.staff.staffPermission.model.PermissionPreset
import ui.staff.staffPermission.model.PermissionRules
import ui.startUp.intro.SampleInstitute
import ui.student.StudentFilter
import ui.student.StudentShow
import ui.student.StudentsUiState
import ui.student.add.AddStudentUiState
import ui.student.profile.DuplicateEnrolmentRules
import ui.student.profile.DuplicateSheetContent
import ui.student.profile.ProfileTab
import ui.student.profile.StudentBatchInterActor
import ui.student.profile.StudentBatchUiState
import ui.student.profile.StudentFeeRules
import ui.student.profile.StudentProfileInterActor
import ui.student.profile.StudentProfileScreen
import ui.student.profile.StudentProfileUiState
import ui.student.repository.model.AssignedBatchStudentSearchItem
import ui.student.repository.model.BatchDetails
import ui.student.repository.model.BatchFeeDetails
import ui.student.repository.model.FeeItemForAssignBatchScreen
import ui.student.repository.model.StudentSearchItem
import ui.student.work.HomeworkDraft
import ui.student.work.StudentHomeworkActions
import ui.student.work.StudentHomeworkContent
import ui.student.work.StudentWorkInterActor
import ui.student.work.StudentWorkPart
import ui.student.work.StudentWorkScreen
import ui.student.work.StudentWorkUiState
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.getStringFromDate
import utils.getTotalMonthsDifference

/** The migrated screens, rendered after a self-check of their pure rules. */
fun ui2MigrateScreenshots() {
    // The check prints its failures and a summary line. It never throws, so the screenshots still
    // render when a rule fails.
    migrateRulesCheck()
    // Every file goes under this one group. The name prefixes run 01–98 and then A0–AA, so sorting
    // the files by name keeps them in the order they are listed here.
    val group = "migrate"
    // The sample data is dated around October 2026, so the screens are drawn on a fixed day of it.
    val today = LocalDate(2026, 10, 14)
    // The owing profile is built once and reused. It is drawn as its own profile, and
    // studentWorkPreview takes its student for the homework tab.
    val owes = owesState(today)
    val ahead = aheadState(today)
    // The batch state is built once. The demo and closed-batch entries copy it and change only the
    // fields they name, so any edit here shows in all three batch screenshots.
    val batch = batchState(today)
    // One month-wide window around today is shared by the collected and expenses states, so both
    // tabs cover the same period.
    val window = MoneyWindow.of(MoneyPeriod.Month, today)
    // spent is the sum of the five sample expenses, 36,200. The receipts come to 12,500 across
    // five payments dated today and 1, 3 and 6 days back.
    val collected = CollectedUiState(
        today = today, window = window, receipts = revenueReceipts(today), income = income(today),
        spent = expenses(today).sumOf { it.amount }, isLoading = false,
    )
    // paneDues gives the three migrated dues first and then the six hand-made ones, nine rows in
    // all.
    val dues = DuesUiState(dues = paneDues(today), today = today, canCollect = true, isLoading = false)
    // cameIn is a fixed 17,500. The sample receipts and income, built from the same today, come to
    // 12,500 and 5,000, which add up to it, so change them together.
    val spent = ExpensesUiState(
        today = today, window = window, expenses = expenses(today), cameIn = 17500.0, canAdd = true, isLoading = false,
    )
    // The two switches differ only in their flag, and both ignore clicks. Entries named List take
    // the false one, entries named Chart take the true one, and the Dues entry also takes the
    // false one.
    val list = KitChartSwitch(false) {}
    val chart = KitChartSwitch(true) {}

    // Each pair is a file name and the composable drawn into it. The lambdas call the private
    // builders below with the shared states. The bare references come from other screenshot
    // objects and already have the same composable type.
    val screens: List<Pair<String, @Composable () -> Unit>> = listOf(
        // Revenue
        "01_Collected_List" to { migrateTabWithList(list, collected) },
        "02_Collected_Chart" to { migrateTabWithChart(chart, collected) },
        "03_Dues" to { duesRevenueTab(list, dues) },
        "04_Dues_MigratedAndLeft" to { migratedDuesScreen(dues, today) },
        "05_LeftFeesSheet" to { leftFeesSheet(today) },
        "06_Expenses_List" to { expensesListTab(list, spent) },
        "07_Expenses_Chart" to { expensesChartTab(chart, spent) },
        // Student profile
        "10_Profile_Owes" to { owesProfile(owes) },
        "12_Profile_AddedTwice" to { addedTwiceProfile(today) },
        "13_DuplicateSheet" to { duplicateSheetFrame(today) },
        "15_Profile_Ahead" to { studentProfilePreview(ahead) },
        "20_StudentWork_Homework" to { studentWorkPreview(owes, today) },
        "21_HomeworkSheet_New" to { homeworkSheetNewPreview(today) },
        "22_HomeworkSheet_Edit" to { homeworkSheetPreview(today) },
        "23_HomeworkSheet_Error" to { homeworkSheetErrorPreview(today) },
        "28_Profile_Bare" to { barePage(today) },
        "29_Profile_ManyBatches" to { manyPage(today) },
        "31_Profile_PartPaid" to { partPage(today) },
        "32_Profile_FeeIssues" to MigrateScreenshotsStudentProfile.studentProfileFeePicture,
        "33_FeePictureTab" to MigrateScreenshotsStudentProfile.feePictureTab,
        // Batch
        "40_Batch" to { batchPreview(batch) },
        "41_Batch_Demo" to { batchFakePreview(batch) },
        "42_Batch_ClosedEmpty" to { closedBatchPage(batch) },
        "43_BatchForm_Empty" to MigrateScreenshotsBatchForm.batchFormEmpty,
        "44_BatchForm_Parts" to MigrateScreenshotsBatchForm.batchFormWithParts,
        // Staff
        "50_Staff" to { staffPage(today) },
        "54_Staff_Pay" to { payPage(today) },
        "55_Staff_HourlyLeft" to { hourlyProfile(today) },
        "57_AddStaff_Empty" to { addStaffEmpty(today) },
        "58_AddStaff_Daily_Errors" to { addStaffDaily(today) },
        "59_AddStaff_MobileOfStaff" to { addStaffMobileOfStaff(today) },
        "60_AddStaff_MobileOfStudent" to { addStaffMobileOfStudent(today) },
        "61_AddStaff_SaveFailed" to { addStaffSaveFailed(today) },
        "62_AddStaff_Hourly" to MigrateScreenshotsAddStaff.addStaffMeera,
        "63_AddStaff_Monthly" to MigrateScreenshotsAddStaff.addStaffRakesh,
        "64_AddStaff_Defaults" to MigrateScreenshotsAddStaff.addStaffEmpty,
        // Students
        "70_Students" to MigrateScreenshotsStudents.studentsScreen,
        "71_Students_Frame" to MigrateScreenshotsStudents.studentsFrame,
        "72_Students_Loading" to MigrateScreenshotsStudents.studentsScreenFlagged,
        "73_Students_Frame_Loading" to MigrateScreenshotsStudents.studentsFrameFlagged,
        "74_AddStudent_Partial" to MigrateScreenshotsAddStudent.addStudentPartial,
        "75_AddStudent_Full" to MigrateScreenshotsAddStudent.addStudentFull,
        "76_AddStudent_LastStep" to MigrateScreenshotsAddStudent.addStudentRohan,
        "77_AddStudent_Sibling" to MigrateScreenshotsAddStudent.addStudentDiya,
        "78_AddStudent_FullEdited" to MigrateScreenshotsAddStudent.addStudentFullEdited,
        "79_AddStudent_SaveError" to MigrateScreenshotsAddStudent.addStudentMehul,
        "80_AddStudent_NoName" to MigrateScreenshotsAddStudent.addStudentNoName,
        "81_AddStudent_Empty" to MigrateScreenshotsAddStudent.addStudentEmpty,
        "82_AddStudent_Gujarati" to MigrateScreenshotsAddStudent.addStudentGujarati,
        // Enrolment
        "85_JoinBatch" to MigrateScreenshotsJoinBatch.joinBatch,
        "86_JoinBatch_Existing" to MigrateScreenshotsJoinBatch.joinBatchExisting,
        "87_KindSheet_ToCourse" to MigrateScreenshotsJoinBatch.kindSheetMonthly,
        "88_KindSheet_ToMonthly" to MigrateScreenshotsJoinBatch.kindSheetCourseWise,
        "89_KindSheet_ToQuarterly" to MigrateScreenshotsJoinBatch.kindSheetQuarterly,
        "90_JoinBatch_CannotGoOn" to MigrateScreenshotsJoinBatch.joinBatchCopy,
        "91_AddMany_1" to MigrateScreenshotsAddMany.addManyOne,
        "92_AddMany_2" to MigrateScreenshotsAddMany.addManyTwo,
        "93_AddMany_3" to MigrateScreenshotsAddMany.addManyThree,
        "94_AddMany_Done" to MigrateScreenshotsAddMany.addManyDone,
        "95_Move_1" to MigrateScreenshotsMove.moveOne,
        "96_Move_2_Backdated" to MigrateScreenshotsMove.moveTwo,
        "97_Move_3" to MigrateScreenshotsMove.moveThree,
        "98_Move_Done" to MigrateScreenshotsMove.moveDone,
        // Settings
        "A0_FeeCategoryList" to MigrateScreenshotsFeeCategoryList.feeCategoryList,
        "A1_EditProfile" to MigrateScreenshotsEditAdminProfile.editProfile,
        "A2_EditProfile_Lock" to MigrateScreenshotsEditAdminProfile.editProfileWithPin,
        "A3_EditProfile_SignFailed" to MigrateScreenshotsEditAdminProfile.editProfileSign,
        "A4_FeePayments_Empty" to MigrateScreenshotsFeePayments.feePaymentsEmpty,
        "A5_FeePayments" to MigrateScreenshotsFeePayments.feePaymentsDefault,
        "A6_FeePayments_Direct" to MigrateScreenshotsFeePayments.feePaymentsDirect,
        "A7_FeePayments_Direct2" to MigrateScreenshotsFeePayments.feePaymentsDirectTwo,
        "A8_FeePayments_Online1" to MigrateScreenshotsFeePayments.feePaymentsRazorpay,
        "A9_FeePayments_Online3" to MigrateScreenshotsFeePayments.feePaymentsRazorpayThree,
        "AA_FeePayments_Online4" to MigrateScreenshotsFeePayments.feePaymentsOnlineFour,
    )

    // One file per pair, in list order, each with the same 900 dp height, the sample admin user
    // and the same settle time. The extra lambda lets a lambda entry and a referenced entry be
    // passed the same way.
    screens.forEach { (name, content) ->
        renderToFile(
            name = name, group = group, heightDp = 900, user = SampleInstitute.adminUser, settleMs = 300L,
            content = { content() },
        )
    }
}

// Sample batches, a stub network repository, and sample fee categories and sections
// for screenshots.

// Start times are minutes after midnight; days are a bitmask of weekdays.
private val class9 = Batch(1, 0, "Class 9 Maths",   ActiveCloseStatus.Active, 9 * 60, BatchDays.bit(DayOfWeek.MONDAY) or BatchDays.bit(DayOfWeek.WEDNESDAY) or BatchDays.bit(DayOfWeek.FRIDAY), 0L)
/**
 * The four sample batches use ids 1, 2, 4 and 5, and these are the only ids that profile() can
 * look up. class9 meets Mon/Wed/Fri at 540 minutes (9:00), which batchState repeats in its day
 * filter and BatchDay. This batch meets Tue/Thu/Sat at 16:00, the start of the third weekly staff
 * period.
 */
private val class10 = Batch(2, 0, "Class 10 Science", ActiveCloseStatus.Active, 16 * 60, BatchDays.bit(DayOfWeek.TUESDAY) or BatchDays.bit(DayOfWeek.THURSDAY) or BatchDays.bit(DayOfWeek.SATURDAY), 0L)
private val lab = Batch(4, 0, "Science lab",     ActiveCloseStatus.Active, 11 * 60, BatchDays.bit(DayOfWeek.SATURDAY), 0L)
/**
 * The chess batch is the only one meeting on Sunday. aheadReceipts pays its club fee through this
 * object.
 */
private val chess = Batch(5, 0, "Chess club",    ActiveCloseStatus.Active, 8 * 60, BatchDays.bit(DayOfWeek.SUNDAY), 0L)

/** No-op dynamic proxy standing in for the network repository; every call returns null. */
private val fakeNet: NetworkRepository =
    Proxy.newProxyInstance(
        NetworkRepository::class.java.classLoader,
        arrayOf(NetworkRepository::class.java)
    ) { _, _, _ -> null } as NetworkRepository

/**
 * Four categories, one for each fee type the samples use. Ids 3 and 4 match the Tuition and Exam
 * fee usual fees in planFee and the category ids in joinState's fee items. The join, move and fee
 * plan states all share this list.
 */
internal val feeNames = listOf(
    FeeCategory(3, "Tuition", FeeType.Monthly, 1200.0, 0L),
    FeeCategory(4, "Exam fee", FeeType.OneTime, 500.0, 0L),
    FeeCategory(5, "Books", FeeType.OneTime, 1500.0, 0L),
    FeeCategory(6, "Course", FeeType.Installment, 24000.0, 0L),
)

/**
 * The two sections have ids 4 and 5 and share their other keys. joinState and manyState both pick
 * sectionId 4, the one named A.
 */
private val joinSections = listOf(
    SectionEntity(4, 1, 1, "A", null, 0L),
    SectionEntity(5, 1, 1, "B", null, 0L),
)

// Sample students, receipts, dues, batches, attendance, exam and homework records for the
// migration screenshots.

private fun person(id: Int, name: String, gender: Gender = Gender.Male) = Student(
    id, null, name, "Mehul Patel", "Meena Patel", LocalDate(2011, 3, 9), gender, "9800000001", "9800000000",
    "12, Shanti Nagar, Adajan, Surat", null, null, "St. Xavier's", 14, "9", ActiveCloseStatus.Active, "4821",
    1760000000L, 0L,
)

// ---------- fee screenshot data ----------

private fun receipt(
    id: Int,
    student: Student,
    batch: Batch,
    date: LocalDate,
    mode: PaymentMode,
    amount: Double,
    fsr: Int = id,
    label: String = "Tuition",
    fromDate: LocalDate = date,
    toDate: LocalDate = date,
) = FeeReceiptItem(
    feeReceiptId = id,
    batchStudentRelationId = 1,
    studentId = student.studentId!!,
    batchId = batch.batchId!!,
    receiptNo = "${100 + id}",
    paymentDate = date,
    paymentMode = mode,
    description = null,
    batch = batch,
    student = student,
    feePayments = listOf(
        FeePaymentItem(
            feeReceiptId = id,
            batchStudentRelationId = 1,
            batchId = batch.batchId!!,
            studentId = student.studentId!!,
            feeStudentRelationId = fsr,
            feeType = FeeType.Monthly,
            feeAmount = amount,
            isAdvance = false,
            partialFeeSupport = false,
            feeStartFromDate = fromDate,
            feeEndOnDate = null,
            ignoreDueTill = null,
            feeCategoryId = null,
            feeCategoryName = label,
            fromDate = fromDate,
            toDate = toDate,
            paidAmount = amount,
            discount = 0.0,
            paymentDate = date,
        ),
    ),
)

/**
 * Each receipt() result holds one payment line with the Monthly fee type, whatever the label says.
 * Its fee relation defaults to the receipt id, and its receipt number is 100 plus the id, so
 * receipt 3 prints as 103. The line pays the full amount with no discount and, by default, covers
 * only the payment day.
 */
private fun revenueReceipts(today: LocalDate): List<FeeReceiptItem> {
    // person() gives every student the same parents, birth date, phones and address, so only the
    // id, name and gender differ between these four.
    val aarav = person(1, "Aarav Patel")
    val diya = person(2, "Diya Shah")
    val kabir = person(3, "Kabir Mehta")
    val om = person(4, "Om Trivedi")
    // Five receipts in the last week: cash 3,500, UPI 5,000 and cheque 4,000. The 1,500 line is
    // labelled Exam fee but still carries the monthly type that receipt() sets.
    return listOf(
        receipt(1, aarav, class9, today, PaymentMode.Cash, 2000.0),
        receipt(2, diya, class10, today, PaymentMode.UPI, 3000.0),
        receipt(3, kabir, class9, today.minus(DatePeriod(days = 1)), PaymentMode.UPI, 2000.0),
        receipt(4, om, class10, today.minus(DatePeriod(days = 3)), PaymentMode.Cash, 1500.0, label = "Exam fee"),
        receipt(5, aarav, class9, today.minus(DatePeriod(days = 6)), PaymentMode.Cheque, 4000.0),
    )
}

/**
 * One income row two days back. Its 5,000 plus the 12,500 of receipts is the 17,500 passed to the
 * expenses state as cameIn.
 */
private fun income(today: LocalDate): List<IncomeDataModel> =
    listOf(
        IncomeDataModel(1, 1, "Hall rent", 5000.0, "Sunday hall", today.minus(DatePeriod(days = 2))),
    )

private fun expenses(today: LocalDate): List<ExpenseDataModel> {
    // expense ₹36,200
    val rows = listOf("Rent" to 20000.0, "Power" to 6400.0, "Ads" to 5000.0, "Paper" to 4200.0, "Tea" to 600.0)
    // Index i gives the first id, i + 1 the second, and a date 2 × i days back. The fifth row, i =
    // 4, falls 8 days before today, so on 14 Oct every row stays inside October.
    return rows.mapIndexed { i, (title, amount) ->
        ExpenseDataModel(i, i + 1, title, amount, title, today.minus(DatePeriod(days = i * 2)))
    }
}

// ---------- student pending dues ----------

private fun due(
    id: Int,
    name: String,
    batch: String,
    amount: Double,
    type: FeeType,
    from: LocalDate,
    late: Double = 0.0,
    gender: Gender = Gender.Male,
) = StudentDueItem(
    studentId = id,
    name = name,
    gender = gender,
    pic = null,
    mobileW = "980000000$id",
    mobileT = "980000000$id",
    status = ActiveCloseStatus.Active,
    dueFeeItemDataList = listOf(
        FeeData(
            studentId = id,
            batchId = 1,
            batchImage = 0,
            batchName = batch,
            batchStudentRelationId = 10 + id,
            joinDate = from,
            feeStudentRelationId = id,
            feeCategoryId = 3,
            feeCategoryName = "Tuition",
            feeStartFromDate = from,
            feeType = type,
            feeAmount = amount,
            isAdvance = false,
            partialFeeSupport = false,
            dueFeeAmount = amount,
            dueFromDate = from,
            lateFeeAmount = late,
        ),
    ),
)

/**
 * due() puts one Tuition line in batch 1, whatever batch name is shown. The line's due equals its
 * full amount and starts on from, and its relation ids are 10 + id and id. The phones are
 * 980000000 followed by the id, so id 6 gives 9800000006. These three migrated dues start 2
 * months, 20 days and 10 days back, and only the first has a late fee.
 */
private fun migrateDues(today: LocalDate): List<StudentDueItem> = listOf(
        due(1, "Aarav Patel", "Class 9 Maths", 4000.0, FeeType.Monthly, today.minus(DatePeriod(months = 2)), late = 100.0),
        due(2, "Diya Shah", "Class 10 Science", 3000.0, FeeType.OneTime, today.minus(DatePeriod(days = 20)), gender = Gender.Female),
        due(3, "Kabir Mehta", "Weekend batch", 1200.0, FeeType.Monthly, today.minus(DatePeriod(days = 10))),
    )

// ---------- owes-fees profile ----------

private fun fee(
    fsr: Int,
    name: String,
    type: FeeType,
    expected: Double,
    due: Double = 0.0,
    from: LocalDate? = null,
    till: LocalDate? = null,
    late: Double = 0.0,
    installments: List<Installment> = emptyList(),
) = BatchFeeDetails(
    feeStudentRelationId = fsr,
    feeCategoryId = 3,
    feeCategoryName = name,
    feeType = type,
    feeAmount = expected,
    dueFeeAmount = due,
    dueFromDate = from,
    dueTillDate = till,
    installments = installments,
    lateFeeAmount = late,
)

/**
 * fee() fixes the category id at 3 for every line, so lines differ only in relation id, name,
 * type, amounts and dates. The local date is used only as the join date of the class 9 enrolment,
 * relation 101.
 */
private fun owesBatches(): List<BatchDetails> {
    val today = LocalDate(2026, 6, 1)
    // Tuition owes 4,000 from 1 Sep to 1 Oct, which is two months at 2,000, plus a 100 late fee.
    // The admission line owes nothing. The rule check expects this monthly line to be Owes, paid
    // till August and owing since 1 Sep, so keep these dates in step with owesReceipts.
    val class9Fees = listOf(
        fee(501, "Tuition", FeeType.Monthly, 2000.0, due = 4000.0, from = LocalDate(2026, 9, 1), till = LocalDate(2026, 10, 1), late = 100.0),
        fee(502, "Admission", FeeType.OneTime, 500.0, due = 0.0),
    )
    // The second enrolment ended on 31 May and has no fee lines, and the check expects it as the
    // last row, marked ended. Its batch id 3 is not one of the four batches in profile()'s lookup.
    return listOf(
        BatchDetails(1, "Class 9 Maths", 0, 101, today, null, 8500.0, 4000.0, class9Fees, 100.0),
        BatchDetails(
            3, "Summer camp", 0, 103, LocalDate(2026, 4, 1), LocalDate(2026, 5, 31), 2500.0, 0.0, emptyList(),
        ),
    )
}

/**
 * Listed newest first. Fee relation 501 is paid for June–July by receipt 97 and for August by
 * receipt 118, which leaves September onward unpaid. 502 is the admission line, and 900 and 901
 * match no fee line in owesBatches.
 */
private fun owesReceipts(): List<FeeReceiptItem> {
    val student = person(1, "Aarav Patel")
    return listOf(
        receipt(118, student, class9, LocalDate(2026, 10, 14), PaymentMode.Cash, 2000.0, fsr = 501, fromDate = LocalDate(2026, 8, 1), toDate = LocalDate(2026, 8, 31)),
        receipt(97, student, class9, LocalDate(2026, 9, 8), PaymentMode.Cheque, 4000.0, fsr = 501, fromDate = LocalDate(2026, 6, 1), toDate = LocalDate(2026, 7, 31)),
        receipt(61, student, class9, LocalDate(2026, 6, 1), PaymentMode.UPI, 500.0, fsr = 502, label = "Admission"),
        receipt(22, student, class9, LocalDate(2026, 4, 2), PaymentMode.Cash, 2500.0, fsr = 900, label = "Summer camp"),
        receipt(15, student, class9, LocalDate(2026, 3, 28), PaymentMode.Cash, 300.0, fsr = 901, label = "Books"),
    )
}

// ---------- paid-ahead profile ----------

private fun aheadBatches(): List<BatchDetails> {
    // As in owesBatches, the local date only sets the Science lab join day. The other two
    // enrolments join on their own fixed dates, 10 Jun and 5 Aug.
    val today = LocalDate(2026, 7, 1)
    return listOf(
        // paid to Dec, fully settled
        BatchDetails(
            2, "Class 10 Science", 0, 201, LocalDate(2026, 6, 10), null, 15000.0, 0.0,
            listOf(
                fee(601, "Tuition", FeeType.Monthly, 3000.0),
            ),
        ),
        BatchDetails(
            4, "Science lab", 0, 202, today, null, 3000.0, 0.0,
            listOf(
                fee(602, "Lab course", FeeType.Installment, 4500.0,
                    installments = listOf(
                        aheadBatchesInst(1, LocalDate(2026, 7, 1)),
                        aheadBatchesInst(2, LocalDate(2026, 9, 1)),
                        aheadBatchesInst(3, LocalDate(2026, 11, 1)),
                    ),),
            ),
        ),
        BatchDetails(
            5, "Chess club", 0, 203, LocalDate(2026, 8, 5), null, 1500.0, 0.0,
            listOf(fee(603, "Club fee", FeeType.Monthly, 500.0)),
        ),
    )
}

/**
 * The Class 10 tuition, relation 601 at 3,000 a month, is paid for October by receipt 128 and for
 * November–December by receipt 140. On 14 Oct the rule check expects 6,000 ahead and ahead till
 * December from these.
 */
private fun aheadReceipts(): List<FeeReceiptItem> {
    // Receipt 131 pays the chess club fee for the whole of October, which the check reads as up to
    // date on 14 Oct. Receipt 110 pays 1,500 toward the lab course, whose three instalments of
    // 1,500 make up its 4,500.
    val student = person(2, "Diya Shah", Gender.Female)
    // covered ₹6,000 ahead into November
    return listOf(
        receipt(140, student, class10, LocalDate(2026, 10, 15), PaymentMode.UPI, 6000.0, fsr = 601, fromDate = LocalDate(2026, 11, 1), toDate = LocalDate(2026, 12, 31)),
        receipt(131, student, chess, LocalDate(2026, 10, 5), PaymentMode.Cash, 500.0, 603, "Club fee", LocalDate(2026, 10, 1), LocalDate(2026, 10, 31)),
        receipt(128, student, class10, LocalDate(2026, 10, 1), PaymentMode.UPI, 3000.0, fsr = 601, fromDate = LocalDate(2026, 10, 1), toDate = LocalDate(2026, 10, 31)),
        receipt(110, student, lab, LocalDate(2026, 9, 1), PaymentMode.UPI, 1500.0, fsr = 602, label = "Lab course"),
    )
}

// ---------- attendance profile ----------

private fun studentMarks(rel: Int): List<Attendance> {
    // Keys are October 2026 days and also become the attendance id. mapOf keeps insertion order, so the 2
    // Oct holiday comes last rather than in date order. A map cannot hold the same day twice. The
    // totals are 5 present, 1 absent, 1 leave and 1 holiday.
    val marks = mapOf(
        1 to StudentAttendanceStatus.Present,
        3 to StudentAttendanceStatus.Present,
        6 to StudentAttendanceStatus.Present,
        8 to StudentAttendanceStatus.Absent,
        10 to StudentAttendanceStatus.Present,
        13 to StudentAttendanceStatus.Leave,
        2 to StudentAttendanceStatus.Holiday, // 2 Oct · class Gandhi Jayanti
    )
    // Each key becomes both the attendance id and the day of the month, and every record uses
    // student 1, batch 2 and the caller's relation. Present falls on 1, 3, 6 and 10 Oct. Setting
    // leave and holiday aside, that is 4 present out of 5 marked days, the 80 the percent check
    // expects.
    return marks.map { (day, status) ->
        Attendance(day, 1, 2, rel, status, LocalDate(2026, 10, day), 0L)
    }
}

private fun history(rel: Int): List<Attendance> {
    // Ten months' worth of May–September days 1–20 make 100 records. A day is Absent when it
    // divides evenly by month + 2: May 7 and 14, June 8 and 16, July 9 and 18, August 10 and 20,
    // September 11. That is 9 absences. The id packs month and day, so 14 July becomes 714, which
    // never collides with the October ids 1–13.
    val past = (5..9).flatMap { m ->
        (1..20).map { d ->
            Attendance(
                attendanceId = m * 100 + d, studentId = 1, batchId = 2, batchStudentRelationId = rel,
                attendanceStatus = if (d % (m + 2) == 0) StudentAttendanceStatus.Absent else StudentAttendanceStatus.Present,
                attendanceDate = LocalDate(2026, m, d), lastModified = 0L,
            )
        }
    }
    // History comes first and October last, so the list is not in date order. Both parts use the
    // relation id passed in.
    return past + studentMarks(rel)
}

// ---------- exams & homework profiles ----------

private fun exams(): List<StudentProfileExamModel> =
    listOf(
        StudentProfileExamModel(
            examId = 1, examContainerId = 1, batchId = 1, batchImage = 0, batchName = "Class 9 Maths",
            examTopic = "Algebra test", examDate = LocalDate(2026, 10, 12), examMarks = 42.0,
            isPresent = true, examMaxMarks = 50.0, remarks = "",
        ),
        StudentProfileExamModel(
            examId = 2, examContainerId = 2, batchId = 1, batchImage = 0, batchName = "Class 9 Maths",
            examTopic = "Geometry unit test", examDate = LocalDate(2026, 9, 28), examMarks = 35.0,
            isPresent = true, examMaxMarks = 50.0, remarks = "",
        ),
        StudentProfileExamModel(
            examId = 3, examContainerId = 3, batchId = 1, batchImage = 0, batchName = "Class 9 Maths",
            examTopic = "Unit 1", examDate = LocalDate(2026, 9, 5), examMarks = 0.0, isPresent = false,
            examMaxMarks = 50.0, remarks = "",
        ),
    )

/**
 * Together with the ten worksheets, the ids run 1–13 with no repeats. Entry 13 alone has no
 * container, no batch and batch image 0.
 */
private fun homework(): List<StudentProfileHomeworkModel> {
    // Status is passed as a raw integer. Apart from worksheet 7, entry 1 is the only one with
    // status 2.
    return listOf(
        StudentProfileHomeworkModel(
            homeWorkId = 1, homeWorkContainerId = 1, batchImage = 1, batchId = 101, batchStudentRelationId = 101,
            batchName = "Class 9 Maths", homeWorkInfo = "Exercise 4.2, questions 1 to 10", date = LocalDate(2026, 10, 12),
            status = 2,
        ),
        StudentProfileHomeworkModel(
            homeWorkId = 2, homeWorkContainerId = 2, batchImage = 1, batchId = 101, batchStudentRelationId = 101,
            batchName = "Class 9 Maths", homeWorkInfo = "Read chapter 3 and draw the diagrams", date = LocalDate(2026, 10, 14),
            status = 0,
        ),
        StudentProfileHomeworkModel(
            homeWorkId = 13, homeWorkContainerId = null, batchImage = 0, batchId = 0, batchStudentRelationId = 101,
            batchName = null, homeWorkInfo = "Extra practice: 5 sums on fractions from chapter 2", date = LocalDate(2026, 10, 13),
            status = 0,
        ),
    ) + (3..12).map {
        // Worksheet n is dated n September, which is valid because n stops at 12. Only worksheet 7
        // has status 2.
        StudentProfileHomeworkModel(
            homeWorkId = it, homeWorkContainerId = it, batchImage = 1, batchId = 101, batchStudentRelationId = 101,
            batchName = "Class 9 Maths", homeWorkInfo = "Worksheet $it", date = LocalDate(2026, 9, it),
            status = if (it == 7) 2 else 1,
        )
    }
}

// ---- People ----

private fun profile(
    today: LocalDate,
    student: Student,
    batches: List<BatchDetails>,
    receipts: List<FeeReceiptItem>,
    dues: Triple<Int, Int, Int>,
    studentId: Int,
): StudentProfileUiState {
    // Lookup of the four sample batches by id. A BatchDetails with any other batch id, such as 3
    // or 20–25, has no entry here.
    val batchesById = listOf(class9, class10, lab, chess).associateBy { it.batchId!! }
    // Attendance is always shown for October 2026, whatever today is passed. The studentId
    // argument is used as the enrolment relation for both the October marks and the May–September
    // history, and callers pass 101, 201, 301 or 0.
    val attendanceBase = LocalDate(2026, 10, 1)
    val marks = studentMarks(studentId)
    val attendance = history(studentId)
    val examList = exams()
    val homeworkList = homework()

    // Two fixed notes with raw epoch-second timestamps. Only the first has a second id and a name,
    // and the second has null in both places. student.studentId must be set, or the !! throws.
    val notes = listOf(
        StudentNoteItem(
            1,
            student.studentId!!,
            "Weak in geometry. Give extra practice sheets before the unit test.",
            1791590400L,
            3,
            "Meera Joshi",
            0L,
            0L,
        ),
        StudentNoteItem(
            2,
            student.studentId!!,
            "Father asked to pay fees on the 15th, after salary.",
            1788307200L,
            null,
            null,
            0L,
            0L,
        ),
    )

    // Every flag passed here is true. Profiles built through this function therefore differ only
    // in the student, the batches, receipts, dues triple, today and the relation id.
    return StudentProfileUiState(
        student = student,
        batchList = batches,
        studentNotes = notes,
        studentNotesEnabled = true,
        canEditStudentNotes = true,
        canDeleteStudentNotes = true,
        receipts = receipts,
        month = dues,
        today = today,
        showFees = true,
        showAttendance = true,
        canCollect = true,
        canEdit = true,
        canEditFees = true,
        canDeleteFees = true,
        canDelete = true,
        batchInfo = batchesById,
        attendanceRelationId = studentId,
        attendanceMonth = attendanceBase,
        attendanceMarks = marks,
        attendanceHistory = attendance,
        exams = examList,
        homework = homeworkList,
        canGiveHomework = true,
        canDeleteHomework = true,
        instituteCode = "2KV171",
    )
}

/** Two [BatchDetails] for the same batch name. */
private fun addedTwice(today: LocalDate): StudentProfileUiState {
    // Starts from the owing profile, so the extra enrolment shares its student, receipts, notes
    // and attendance.
    val s = owesState(today)
    // Same batch id 1 and name as the first class 9 enrolment, but with relation 104 and fee
    // relation 504. It owes 6,000 from 3 Aug to 3 Oct, three months at 2,000. duplicateSheetFrame
    // calls first() on the groups found here, so the two enrolments must stay in the same batch.
    val extra = BatchDetails(
        1, "Class 9 Maths", 0, 104, LocalDate(2026, 8, 3), null,
        0.0, 6000.0,
        listOf(fee(504, "Tuition", FeeType.Monthly, 2000.0, 6_000.0, LocalDate(2026, 8, 3), LocalDate(2026, 10, 3))),
    )
    // Added after the existing two rows, so the duplicate is the third enrolment in the list.
    return s.copy(batchList = s.batchList + extra)
}

/**
 * A student with quarterly receipts, an open-ended tuition fee and a summer camp that has ended.
 */
internal fun issuesState(): StudentProfileUiState {
    // A fixed date, separate from the screenshot day, so this profile looks the same on every run.
    val today = LocalDate(2026, 10, 30)

    val s = person(5, "Rohan Kulkarni")
    // Four receipts of 4,200 each, newest first. The newest covers 1 Oct 2026 to 28 Feb 2027 and
    // was paid on 25 Oct with a late fee of 2.0. The other three cover the 2026 calendar quarters
    // and are paid on each quarter's first day.
    val collected = listOf(
        issuesStateQuarter(s, 4, LocalDate(2026, 10, 1), LocalDate(2027, 2, 28), 4_200.0, 2.0, LocalDate(2026, 10, 25)),
        issuesStateQuarter(s, 3, LocalDate(2026, 7, 1), LocalDate(2026, 9, 30), 4_200.0),
        issuesStateQuarter(s, 2, LocalDate(2026, 4, 1), LocalDate(2026, 6, 30), 4_200.0),
        issuesStateQuarter(s, 1, LocalDate(2026, 1, 1), LocalDate(2026, 3, 31), 4_200.0),
    )
    // Tuition at 1,700 a month runs from 1 Nov 2024 with nothing due. The camp ended on 31 Aug yet
    // owes 3,000 from 1 Sep to 31 Oct, two months at 1,500. copy() sets feeStartFromDate, which
    // fee() does not pass.
    val batches = listOf(
        BatchDetails(
            1, "Class 9 Maths", 0, 301, LocalDate(2024, 11, 1), null,
            16_800.0, 0.0,
            listOf(
                fee(601, "Tuition", FeeType.Monthly, 1_700.0)
                    .copy(feeStartFromDate = LocalDate(2024, 11, 1)),
            ),
        ),
        BatchDetails(
            3, "Summer camp", 0, 302, LocalDate(2026, 5, 1), LocalDate(2026, 8, 31),
            3_000.0, 3_000.0,
            listOf(
                fee(602, "Camp fee", FeeType.Monthly, 1_500.0, 3_000.0, LocalDate(2026, 9, 1), LocalDate(2026, 10, 31))
                    .copy(feeStartFromDate = LocalDate(2026, 5, 1)),
            ),
        ),
    )
    // Relation 301 is the class 9 enrolment above, so the October marks and the history attach to
    // it.
    return profile(today, s, batches, collected, Triple(9, 1, 0), studentId = 301)
}

/**
 * Relation 101 matches the class 9 enrolment in owesBatches.
 */
private fun owesState(today: LocalDate) =
    profile(today, person(1, "Aarav Patel"), owesBatches(), owesReceipts(), Triple(8, 1, 1), studentId = 101)

/**
 * Relation 201 matches the Class 10 Science enrolment in aheadBatches. The roll number is the only
 * field changed on the student.
 */
private fun aheadState(today: LocalDate) =
    profile(
        today,
        person(2, "Diya Shah", Gender.Female).copy(rollNumber = 7),
        aheadBatches(),
        aheadReceipts(),
        Triple(11, 0, 0),
        studentId = 201,
    )

/**
 * The order is P1, P2, Break, P3, lasting 45, 45, 15 and 30 minutes, and only the break carries
 * the true flag. From a 9:00 start, P1 ends at 9:45, P2 at 10:30, the break at 10:45 and P3 at
 * 11:15, which are the start and end the timetable checks expect.
 */
private fun periods() = listOf(
    PeriodDefinition(1, 1, 1, "P1", 45, false, 1, 0L),
    PeriodDefinition(2, 1, 1, "P2", 45, false, 2, 0L),
    PeriodDefinition(3, 1, 1, "Break", 15, true, 3, 0L),
    PeriodDefinition(4, 1, 1, "P3", 30, false, 4, 0L),
)

/**
 * Days 1, 3 and 5 each get three slots with ids day × 10 + 1, + 2 and + 4, so Friday's ids are 51,
 * 52 and 54. The third value follows period ids 1, 2 and 4, which leaves the break without a slot.
 * The checks expect Friday's second entry to be Science and meetDays to return Monday, Wednesday
 * and Friday.
 */
private fun slots() = listOf(1, 3, 5).flatMap { day ->
    listOf(
        TimetableSlot(day * 10 + 1, 1, 1, null, day, 1, 1, 0L),
        TimetableSlot(day * 10 + 2, 1, 2, null, day, 2, 2, 0L),
        TimetableSlot(day * 10 + 4, 1, 4, null, day, 1, 1, 0L),
    )
}

/**
 * Keyed by the ids the slots use. Key 2 is the Science that the Friday check reads.
 */
private fun subjects() = mapOf(1 to "Maths", 2 to "Science")

private fun teachers() = mapOf(1 to "Meera Joshi", 2 to "Rakesh Patel")

private fun monthMarks(): List<AttendanceMonthlySummary> {
    // Eight October session dates. monthMarksMark takes absences as indexes into this list, so
    // index 3 is 8 Oct.
    val days = listOf(1, 3, 6, 8, 10, 13, 15, 17).map { LocalDate(2026, 10, it) }
    // Absences out of eight: student 4 misses 1, 6, 13 and 17 Oct, student 5 misses 3, 10 and 15
    // Oct, student 1 misses 8 Oct, and student 6 misses none. The check expects often-absent to
    // list just students 4 and 5, in that order.
    return monthMarksMark(days, 1, "Aarav Patel", setOf(3)) +
            monthMarksMark(days, 4, "Om Trivedi", setOf(0, 2, 5, 7)) +
            monthMarksMark(days, 5, "Riya Joshi", setOf(1, 4, 6)) +
            monthMarksMark(days, 6, "Tara Iyer", emptySet())
}

private fun batchState(today: LocalDate): BatchUiState {
    // One month key serves both the attendance chart and the fee summary.
    val month = getStringFromDate(today, DateFormat.MM_YYYY_SQL)
    // Class days (Mon / Wed / Fri) of the current month up to today.
    val days =
        (1..today.day).map { LocalDate(today.year, today.month, it) }
            .filter { it.dayOfWeek in setOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY) }

    // On 14 Oct the class days are 2, 5, 7, 9, 12 and 14 Oct. Indexes 0–5 give present 26, 27, 28,
    // 29, 26, 27, absent 3, 2, 1, 3, 2, 1 and leave 1, 2, 1, 2, 1, 2. A today that comes before
    // the first Mon/Wed/Fri of its month gives an empty chart.
    val marks = days.mapIndexed { i, d ->
        AttendanceChartModel(
            date = getStringFromDate(d, DateFormat.DD_MM_YYYY),
            present = 26 + i % 4,
            absent = 3 - i % 3,
            leave = 1 + i % 2,
            holiday = 0,
        )
    }

    // Five students with ids and rolls 1–5, all in batch 1 with relation 100 + index and empty
    // phones. The first three joined on 2, 3 and 4 Oct and the other two on 1 Jun.
    val students = listOf(
        "Aarav Patel", "Diya Shah", "Kabir Mehta", "Riya Joshi", "Tara Iyer",
    ).mapIndexed { i, name ->
        StudentSearchItem(
            studentId = i + 1,
            status = ActiveCloseStatus.Active,
            pic = null,
            name = name,
            fatherName = "",
            dob = "",
            gender = Gender.Male,
            rollNumber = i + 1,
            mobileT = "",
            mobileW = "",
            assignedBatchStudentSearchItem = listOf(
                AssignedBatchStudentSearchItem(
                    batchId = 1,
                    batchStudentRelationId = 100 + i,
                    batchName = "Class 9 Maths",
                    joinDate = if (i < 3)
                        LocalDate(2026, 10, 2 + i)
                    else
                        LocalDate(2026, 6, 1),
                    endDate = null,
                ),
            ),
        )
    }

    // The batch shown is class9 itself, so its start time and days agree with the BatchDay and the
    // chart's class days.
    val batch = class9
    val summary = BatchDisplaySummeryModel(32, 3, 4, 18, 22)

    val teachers = listOf(
        StaffListItem(1, null, "Meera Joshi", "Maths teacher", "9800000001", ""),
        StaffListItem(2, null, "Rakesh Patel", "Science", "9800000002", ""),
    )

    val feeSummary = BatchDisplayCollectedFeeSummeryModel(
        todayCollected = 4_000.0,
        thisMonthCollected = 38_000.0,
        totalCollected = 412_000.0,
    )

    // 540 is class9's 9:00 start in minutes, and the days are taken from class9 so that the two
    // cannot drift apart.
    val batchDay = BatchDay(1, "Class 9 Maths", 540, class9.activeDays, 32, 29, 2, 1, 0)

    // Every show and can flag is true. batchFakePreview and closedEmpty copy this state and change
    // only the fields they name. In the fee plan, the two tuition lines count 30 and 2 students,
    // which add up to the 32 on the admission line.
    return BatchUiState(
        batch = batch,
        batchDisplaySummeryModel = summary,
        staffList = teachers,
        attendanceEntries = marks,
        monthlySummeryModel = feeSummary,
        attendanceChartMonth = month,
        monthlySummeryMonth = month,
        activeStudentCount = 29,
        closeStudentCount = 3,
        monthlyFeePotential = 64_000.0,
        dueActiveFeeAmount = 21_000.0,
        dueCloseFeeAmount = 3_500.0,
        staffCount = "2",
        today = batchDay,
        students = students,
        showFees = true,
        showAttendance = true,
        showStudents = true,
        showStaff = true,
        showHomework = true,
        showClasswork = true,
        canMark = true,
        canCollect = true,
        canGiveWork = true,
        canEdit = true,
        canDelete = true,
        canAddStudent = true,
        canTimetable = true,
        periods = periods(),
        slots = slots(),
        subjects = subjects(),
        teachers = teachers(),
        assignments = listOf(
            BatchSubjectAssignment(1, 1, 1, null, 1, 1, 6, 0L),
            BatchSubjectAssignment(2, 1, 1, null, 2, 2, 3, 0L),
        ),
        feePlan = listOf(
            BatchFeePlanLine("Tuition", FeeType.Monthly, 2_000.0, 30),
            BatchFeePlanLine("Tuition", FeeType.Monthly, 1_500.0, 2),
            BatchFeePlanLine("Admission", FeeType.OneTime, 500.0, 32),
        ),
        monthMarks = monthMarks(),
        timetableOn = true,
    )
}

/**
 * Draws content as a bottom sheet over a fixed-colour backdrop that fills the screen. The column
 * is pinned to the bottom edge.
 */
@Composable
private fun sheetFrame(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize().background(Color(0xFF6B7280)),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // padding comes before clip and background, so the 40 dp top gap stays backdrop-coloured
        // and only the column below it is rounded at the top by 24 dp and filled with the theme
        // background.
        Column(
            modifier =
                Modifier.fillMaxWidth()
                    .padding(top = 40.dp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 24.dp,
                            topEnd = 24.dp,
                        )
                    )
                    .background(LorrizaAppTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The column wraps its content's height, so shorter content leaves more backdrop
            // showing above the sheet.
            content()
        }
    }
}

/**
 * One month part-paid: 3,000 owed from 1 Sep to 1 Oct and a single 1,000 cash receipt for
 * September. The check expects partPaid to be true for this line and false for the owesBatches
 * line, where whole months are owed.
 */
private fun partBatches() = listOf(
    BatchDetails(1, "Class 9 Maths", 0, 101, LocalDate(2026, 6, 1), null, 7000.0, 3000.0,
        listOf(fee(501, "Tuition", FeeType.Monthly, 2000.0, 3000.0, LocalDate(2026, 9, 1), LocalDate(2026, 10, 1))),
    ),
)
private fun partReceipts() = listOf(
    receipt(150, person(1, "Aarav Patel"), class9, LocalDate(2026, 10, 2), PaymentMode.Cash, 1000.0, 501, fromDate = LocalDate(2026, 9, 1), toDate = LocalDate(2026, 9, 30)),
)
/**
 * A quarterly 6,000 fee with no receipts. The checks pass paid-till directly by fee relation 701:
 * paid to 31 Dec gives a next fee on 1 Jan 2027, and paid to 19 Dec gives 20 Dec.
 */
private fun quarterBatch() = BatchDetails(1, "Class 9 Maths", 0, 101, LocalDate(2026, 6, 1), null, 0.0, 0.0,
    listOf(fee(701, "Tuition", FeeType.Quarterly, 6000.0)))
private fun bare(today: LocalDate): StudentProfileUiState {
    // Clears the phones, parents, birth date, school, address and picture, and passes no batches,
    // no receipts, a zero triple and relation 0.
    val zero = Triple(0, 0, 0)
    return profile(today, person(7, "Kabir Mehta").copy(mobileW = "", mobileT = "", father = "", mother = null, dob = null, schoolName = null, address = null, pic = null), emptyList(), emptyList(), zero, 0)
}
private fun many(today: LocalDate): StudentProfileUiState {
    // The long first name and six enrolments give the page long text and a long batch list.
    val names = listOf(
        "Class 10 Science — Evening Batch (Board)", "Mathematics Olympiad Foundation",
        "Spoken English", "Chess club", "Abacus Level 3", "Summer camp",
    )
    val batches = names.mapIndexed { i, n ->
        val ended = i == 5
        // Ids run 20–25 and relations 301–306, and the join months cycle April, May, June. Only
        // index 5 has an end date, 31 May, and it owes a one-time 1,500 camp fee. Index 0 owes
        // 1,234,567 on tuition of 205,761 from 1 May to 1 Oct, and indexes 1–4 owe nothing.
        BatchDetails(20 + i, n, 0, 301 + i, LocalDate(2026, 4 + i % 3, 1), if (ended) LocalDate(2026, 5, 31) else null,
            50000.0, if (i == 0) 1_234_567.0 else if (ended) 1500.0 else 0.0,
            listOf(fee(800 + i, if (ended) "Camp fee" else "Tuition", if (ended) FeeType.OneTime else FeeType.Monthly,
                if (i == 0) 205761.0 else 1500.0, if (i == 0) 1_234_567.0 else if (ended) 1500.0 else 0.0,
                if (i == 0) LocalDate(2026, 5, 1) else null, if (i == 0) LocalDate(2026, 10, 1) else null)))
    }
    // Relation 301 again. None of these batch ids is in profile()'s lookup.
    return profile(today, person(8, "Mohammed Irfan Abdul Rehman Shaikh"), batches, emptyList(), Triple(3, 5, 2), 301)
}
/**
 * Closed and emptied: status InActive, 0 active and 28 closed students, and no student list or fee
 * plan. The collected summary still shows 0 today, 4,500 this month and 412,000 in all.
 */
private fun closedEmpty(b: BatchUiState) = b.copy(
    batch = class9.copy(batchStatus = ActiveCloseStatus.InActive),
    activeStudentCount = 0, closeStudentCount = 28,
    batchDisplaySummeryModel = BatchDisplaySummeryModel(0, 28, 0, 0, 0),
    students = emptyList(), feePlan = emptyList(),
    monthlySummeryModel = BatchDisplayCollectedFeeSummeryModel(0.0, 4500.0, 412000.0),
    dueActiveFeeAmount = 0.0, dueCloseFeeAmount = 0.0,
)
private fun staffMarks(today: LocalDate): List<StaffAttendance> {
    // October days from the 1st up to today's day number, minus Sundays. On 14 Oct that is 12
    // days, since 4 and 11 Oct are Sundays.
    val oct = (1..today.day).map { LocalDate(2026, 10, it) }
        .filter { it.dayOfWeek != DayOfWeek.SUNDAY }
        .map { d -> when (d.day) {
            // Day amounts: 0 for the absence on the 8th, 250 for the half day on the 13th, and 500
            // plus an 850 bonus, stored as 1,350, on the 10th. The holiday on the 2nd gets 500,
            // and every other day gets 500 with 6 hours. On 14 Oct that makes 9 present, 1 half, 1
            // absent and 1 holiday, and the check expects 10 worked out of 11 work days.
            8 -> staffMarksMark(d, StaffAttendanceStatus.Absent, 0.0)
            13 -> staffMarksMark(d, StaffAttendanceStatus.HalfDay, 250.0)
            10 -> staffMarksMark(d, StaffAttendanceStatus.Present, 500.0, 850.0)
            2 -> staffMarksMark(d, StaffAttendanceStatus.Holiday, 500.0)
            else -> staffMarksMark(d, StaffAttendanceStatus.Present, 500.0, hours = 6.0)
        } }
    // May to September, days 1–26: 130 marks, with the 13th and 26th absent at 0 and the rest
    // present at 560. September alone earns 24 × 560 = 13,440, which the toPay check sets against
    // the September salary row's 14,500, expecting 0.0.
    val earlier = (5..9).flatMap { m -> (1..26).map { d ->
        staffMarksMark(LocalDate(2026, m, d), if (d % 13 == 0) StaffAttendanceStatus.Absent else StaffAttendanceStatus.Present,
            if (d % 13 == 0) 0.0 else 560.0)
    } }
    // Past months first, then October. Ids are epoch days, so no two marks share an id.
    return earlier + oct
}
/**
 * Rows for July, August and September, each paid on the 1st or 2nd of the following month. Because
 * a September row exists, the check expects defaultPeriod to offer a period starting 1 Oct.
 */
private fun staffSalaries() = listOf(
    Salary(4, 1, LocalDate(2026, 10, 1), LocalDate(2026, 9, 1), LocalDate(2026, 9, 30), 14500.0, 500.0, "UPI", null, 0L),
    Salary(3, 1, LocalDate(2026, 9, 2), LocalDate(2026, 8, 1), LocalDate(2026, 8, 31), 15000.0, 0.0, "Cash", null, 0L),
    Salary(2, 1, LocalDate(2026, 8, 1), LocalDate(2026, 7, 1), LocalDate(2026, 7, 31), 16000.0, 0.0, "UPI", "Bonus for results", 0L),
)

private fun staffState(today: LocalDate): StaffProfileUiState {
    // The positional null and 0L sit among named arguments. Kotlin accepts this only while each
    // positional value stays in its own parameter's position.
    val staff =
        Staff(
            staffId = 1,
            name = "Meera Joshi",
            null,
            mobile = "9800000001",
            mobile2 = "9800000011",
            address = "4, Gokul Society, Vesu, Surat",
            gender = Gender.Female,
            position = "Maths teacher",
            salaryType = SalaryType.Monthly,
            salary = 15000.0,
            startDate = LocalDate(2024, 6, 1),
            endDate = null,
            qualification = "M.Sc. Maths, B.Ed.",
            status = ActiveCloseStatus.Active,
            password = "1234",
            0L,
        )
    // The same flags object fills the add and view slots below, so both grant everything set here.
    val perms =
        Permission(
            student = true,
            batches = true,
            attendance = true,
            staff = true,
            staffAttendance = true,
        )
    // recentMarks keeps only October, while staffAttendance gets the whole list from May, built by
    // a second staffMarks call. The week repeats three periods on days 1, 3 and 5: 9:00–9:45 and
    // 10:45–11:15 in batch 1, and 16:00–16:45 in batch 2. The first two match P1 and P3 of
    // periods() from a 9:00 start.
    return StaffProfileUiState(
        staff = staff,
        date = today,
        staffAttendanceDate = today,
        // October marks only
        recentMarks = staffMarks(today).filter { it.attendanceDate.month.number == 10 },
        salary = staffSalaries(),
        permission =
            StaffPermissionEntity(
                permissionId = 1,
                staffId = 1,
                permissions = PermissionHolder(perms, perms, Permission(), false),
                lastModified = 0L,
            ),
        staffAttendance = staffMarks(today),
        today = today,
        batches =
            listOf(
                BatchListItem(
                    batchId = 1,
                    batchImage = 0,
                    batchName = "Class 9 Maths",
                    batchStatus = ActiveCloseStatus.Active,
                    active = 32,
                    close = 3,
                ),
                BatchListItem(
                    batchId = 2,
                    batchImage = 0,
                    batchName = "Class 10 Science",
                    batchStatus = ActiveCloseStatus.Active,
                    active = 28,
                    close = 1,
                ),
            ),
        week =
            listOf(1, 3, 5).flatMap { day ->
                listOf(
                    SchedulePeriod(day * 10 + 1, day, 1, 9 * 60, 9 * 60 + 45, "P1", "Maths", "Class 9 Maths", ""),
                    SchedulePeriod(day * 10 + 2, day, 1, 10 * 60 + 45, 11 * 60 + 15, "P3", "Maths practice", "Class 9 Maths", ""),
                    SchedulePeriod(day * 10 + 3, day, 2, 16 * 60, 16 * 60 + 45, "P1", "Maths", "Class 10 Science", ""),
                )
            },
        isAdmin = true,
        showSalary = true,
        canPaySalary = true,
        canDeleteSalary = true,
        canEdit = true,
        canDelete = true,
        canPermissions = true,
        canTimetable = true,
        instituteCode = "2KV171",
    )
}

private fun hourlyLeft(today: LocalDate): StaffProfileUiState {
    val base = staffState(today)
    // Reuses the full staff state and turns the person into a closed hourly staff member at 200
    // who ended on 30 Sep. Salary rows and attendance stay as staffState built them. The !! needs
    // staffState to have set staff, which it does.
    return base.copy(
        staff =
            base.staff!!.copy(
                name = "Rakesh Patel",
                mobile2 = "",
                gender = Gender.Male,
                position = null,
                salaryType = SalaryType.Hourly,
                salary = 200.0,
                endDate = LocalDate(2026, 9, 30),
                status = ActiveCloseStatus.InActive,
            ),
        permission = null,
        batches = emptyList(),
        week = emptyList(),
        canPermissions = false,
        canTimetable = false,
    )
}

/** STUDENTS frame — the list body is injected. */
@Composable
fun studentsFrame(content: @Composable () -> Unit) {
    // Shows every institute section with Students selected. The list body comes in through
    // content, so several students screenshots can share this frame.
    InstituteTabFrame(
        sections = InstituteSection.entries,
        shown = InstituteSection.Students,
        content = { content() },
    )
}

/**
 * Status follows left, and seen becomes lastSeen, which stays null unless the caller passes it.
 * The phones are 980000000 followed by the id.
 */
private fun edgeStudent(
    id: Int,
    name: String,
    batches: List<AssignedBatchStudentSearchItem>,
    left: Boolean = false,
    seen: Long? = null,
) = StudentSearchItem(
    studentId = id,
    assignedBatchStudentSearchItem = batches,
    pic = null,
    name = name,
    dob = "",
    gender = Gender.Male,
    rollNumber = id,
    status = if (left) ActiveCloseStatus.InActive else ActiveCloseStatus.Active,
    mobileT = "980000000$id",
    mobileW = "980000000$id",
    lastSeen = seen,
)

/**
 * Every enrolment joins on 5 Jan 2026. Only the batch, relation, name and end vary between calls.
 */
private fun enrol(
    batchId: Int,
    rel: Int,
    name: String,
    end: LocalDate? = null,
) = AssignedBatchStudentSearchItem(
    batchId = batchId,
    batchStudentRelationId = rel,
    batchName = name,
    joinDate = LocalDate(2026, 1, 5),
    endDate = end,
)

private fun edgeStudents(): List<StudentSearchItem> {
    // The checks use ids 1–6 as keys. Student 3 has five enrolments, 4 has left with ends on 31
    // Aug and 31 Mar, 2 is in batch 1 twice, and 6 has no batch. Only students 1 and 4 have a
    // last-seen value.
    return listOf(
        edgeStudent(1, "Aarav Patel", listOf(enrol(1, 11, "Class 9 Maths")), seen = 1L), // normal
        edgeStudent(
            // two enrolments in one batch
            2,
            "Diya Shah",
            listOf(enrol(1, 21, "Class 9 Maths"), enrol(1, 22, "Class 9 Maths")),
        ),
        edgeStudent(
            // many chips → overflow
            3,
            "Kabir Mehta",
            listOf(
                enrol(1, 31, "Class 9 Maths"),
                enrol(2, 32, "Class 10 Science"),
                enrol(4, 33, "Science lab"),
                enrol(5, 34, "Chess club"),
                enrol(6, 35, "Spoken English"),
            ),
        ),
        edgeStudent(
            // already left
            4,
            "Om Trivedi",
            listOf(
                enrol(1, 41, "Class 9 Maths", end = LocalDate(2026, 8, 31)),
                enrol(3, 42, "Class 8", end = LocalDate(2026, 3, 31)),
            ),
            left = true,
            seen = 1L,
        ),
        edgeStudent(
            // long name truncation
            5,
            "Shreya Venkataraman Subramaniam Iyer Chandrasekhar",
            listOf(enrol(2, 51, "Class 10 Science")),
        ),
        edgeStudent(
            // not allocated anywhere
            6,
            "Riya Joshi",
            emptyList(),
        ),
    )
}

internal fun edgeStudentsState(): StudentsUiState {
    val items = edgeStudents()
    // Owed amounts are keyed by student id: student 3 owes 1,234,500 and student 2 owes 4,100.
    // canAdd is off.
    return StudentsUiState(
        students = items,
        filter = StudentFilter(show = StudentShow.All),
        owes =
            mapOf(
                3 to 1234500.0,
                2 to 4100.0,
            ),
        showFees = true,
        canAdd = false,
        isLoading = false,
    )
}

// Fee-plan editor on an unconfined scope, backed by the fake network.
private fun feeEditor() = FeePlanEditor(scope = CoroutineScope(Dispatchers.Unconfined), networkRepository = fakeNet)

/** JOIN form state; edit mode preloads a saved fee. */
internal fun joinState(edit: Boolean = false): JoinBatchUiState =
    JoinBatchUiState(
        studentId = 1,
        relationId = if (edit) 9 else null,
        studentName = "Riya Patel",
        batches =
            listOf(
                BatchListItem(batchId = 1, batchImage = 7, batchName = "Class 9 Maths", batchStatus = ActiveCloseStatus.Active, active = 30, close = 0),
                BatchListItem(batchId = 2, batchImage = 3, batchName = "Class 8 All subjects", batchStatus = ActiveCloseStatus.Active, active = 22, close = 0),
            ),
        batchIndex = 0,
        sections = joinSections,
        sectionId = 4,
        joinDate = LocalDate(2026, 10, 15),
        feeItems =
            listOf(
                FeeItemForAssignBatchScreen(
                    feeStudentRelationId = if (edit) 50 else null,
                    feeCategoryId = 3,
                    feeType = FeeType.Monthly,
                    feeAmount = "1200",
                    feeStartDate = "15/10/2026",
                    isAdvance = true,
                    hasPartialFeeSupport = false,
                ),
                FeeItemForAssignBatchScreen(
                    feeCategoryId = 4,
                    feeType = FeeType.OneTime,
                    feeAmount = "500",
                    feeStartDate = "15/10/2026",
                ),
            ),
        feeCategories = feeNames,
        paidByFee =
            if (edit) {
                // In edit mode the saved fee, relation 50, has 2,400 paid, which is two months of
                // its 1,200 tuition.
                mapOf(
                    50 to 2400.0,
                )
            } else {
                // Outside edit mode the fee item has no relation id, so there is nothing to key a
                // paid amount by.
                emptyMap()
            },
        paidTillByFee =
            if (edit) {
                // Same key as the paid amount above. The paid-till date only attaches to the
                // saved fee in edit mode.
                mapOf(
                    50 to LocalDate(2026, 12, 14),
                )
            } else {
                emptyMap()
            },
        studyingIn = setOf(2),
    )

private fun planFee(join: LocalDate): FeePlanState =
    run {
        // The editor runs on Dispatchers.Unconfined, so any coroutine it launches on that scope
        // starts at once on the calling thread and runs until it first suspends. state.value is
        // then read straight after setUsual.
        val ed = feeEditor()
        // Months start from the 1st, and the first month uses the days-left rule. The rule checks
        // show that this setup, with a 15 Oct join and tuition of 1,200, gives a monthly fee from
        // 1 Nov plus a 660 one-off for the 17 days left in October.
        val p = MonthWay(true, FirstMonthRule.DaysLeft)
        // Only the four listed types can be chosen, and the categories are the shared feeNames.
        ed.setContext(
            join = join, way = p, categories = feeNames,
            enabledTypes = setOf(FeeType.Monthly, FeeType.Quarterly, FeeType.OneTime, FeeType.Installment),
        )
        // Usual fees: Monthly+OneTime present, semi-annual/yearly/per-day absent
        ed.setUsual(
            listOf(
                BatchUsualFee(3, "Tuition", FeeType.Monthly, 1200.0, true, 28),
                BatchUsualFee(4, "Exam fee", FeeType.OneTime, 500.0, false, 12),
            ),
            studying = 30,
            fillIn = true,
        )
        // The plan state as it stands after setUsual.
        ed.state.value
    }

/** A fee draft starting 1 Jun 2026 with one payment; with [payDates] the payment covers
 *  as many whole months as [paid] holds [amount], at least one. */
internal fun kindFee(
    type: FeeType,
    amount: String,
    partial: Boolean,
    payDates: Boolean,
    paid: Double,
): FeeDraft {
    // Every draft starts on 1 Jun 2026, the same date kindSheetContent passes to the sheet.
    val valid = LocalDate(2026, 6, 1)
    val k = if (payDates) (paid / amount.toDouble()).toInt().coerceAtLeast(1) else 0
    val pi =
        FeePaymentItem(
            feePaymentId = 1,
            feeReceiptId = 1,
            batchStudentRelationId = 2,
            batchId = 1,
            studentId = 9,
            feeStudentRelationId = 50,
            feeType = type,
            feeAmount = amount.toDouble(),
            isAdvance = true,
            partialFeeSupport = partial,
            feeStartFromDate = valid,
            feeEndOnDate = null,
            ignoreDueTill = null,
            feeCategoryId = 3,
            feeCategoryName = "Tuition",
            fromDate = if (payDates) valid else null,
            toDate = if (payDates) valid.plus(k, DateTimeUnit.MONTH).minus(1, DateTimeUnit.DAY) else null,
            paidAmount = paid,
            discount = 0.0,
            paymentDate = valid,
        )
    // The paid-till date copies the payment's end date, so it is null whenever pay dates are off.
    return FeeDraft(
        key = "e0",
        relationId = 50,
        categoryId = 3,
        categoryName = "Tuition",
        type = type,
        amount = amount,
        start = valid,
        isAdvance = true,
        partial = partial,
        paidTill = pi.toDate,
        paid = paid,
        payments = listOf(pi),
    )
}

/**
 * Puts the change-kind content inside the bottom-sheet frame. to is the fee type the draft is
 * being changed to.
 */
@Composable
fun kindSheet(
    f: FeeDraft,
    to: FeeType,
) = sheetFrame { kindSheetContent(f, to) }

/**
 * All five candidate ids are picked. The fee plan is built for the same date as the join
 * date, so change both together.
 */
internal fun manyState(step: Int): AddManyUiState =
    AddManyUiState(
        batchId = 1,
        batchName = "Class 9 Maths",
        step = step,
        candidates =
            listOf(
                ManyCandidate(
                    11,
                    "Riya Patel",
                    1,
                ),
                ManyCandidate(
                    12,
                    "Krisha Desai",
                    2,
                    null,
                    listOf("Morning B"),
                ),
                ManyCandidate(
                    13,
                    "Mehul Joshi",
                    3,
                    null,
                    emptyList(),
                    "Class 8",
                    LocalDate(2026, 9, 30),
                    setOf(2),
                ),
                ManyCandidate(
                    14,
                    "Nisha Shah",
                    4,
                    null,
                    listOf("Class 10 Science"),
                    null,
                    null,
                    setOf(4),
                ),
                ManyCandidate(
                    15,
                    "Aarav Shah",
                    5,
                    LocalDate(2026, 6, 2),
                    emptyList(),
                    null,
                    null,
                    setOf(1),
                ),
            ),
        sources =
            listOf(
                ManySource(2, "Class 8", 18),
            ),
        picked = setOf(11, 12, 13, 14, 15),
        join = LocalDate(2026, 10, 17), // Oct 2026
        sections = joinSections,
        sectionId = 4,
        fee = planFee(LocalDate(2026, 10, 17)),
        isSaving = false,
        loading = false,
    )

/**
 * Every row comes from batch 2 with relation 100 + id and a 1 Jun 2026 join.
 */
private fun moveRow(
    id: Int,
    name: String,
) = BatchShiftStudentDataModel(id, name, null, 2, 100 + id, LocalDate(2026, 6, 1), null)

/**
 * join defaults to 1 Nov 2026, and the single fee item's start text is fixed to that date. A
 * different join moves lastDay but not the fee start.
 */
internal fun moveState(step: Int, join: LocalDate = LocalDate(2026, 11, 1)): MoveUiState {
    // Each student comes with a set of batch ids. Only the fourth set also holds 1, the target
    // batch.
    val students = listOf(
        MoveStudent(moveRow(1, "Dhruv Vyas"), setOf(2)),
        MoveStudent(moveRow(2, "Isha Mehta"), setOf(2)),
        MoveStudent(moveRow(3, "Kabir Rao"), setOf(2)),
        MoveStudent(moveRow(4, "Neel Joshi"), setOf(2, 1)),
    )
    // Every student is picked, so picked holds all four ids. The target batch 1 is the first
    // entry in targets.
    return MoveUiState(
        fromBatchId = 2,
        fromName = "Class 8",
        step = step,
        students = students,
        picked = students.map { it.studentId }.toSet(),
        targets = listOf(
            BatchListItem(1, 7, "Class 9 Maths", ActiveCloseStatus.Active, 30, 0),
            BatchListItem(4, 9, "Class 10 Science", ActiveCloseStatus.Active, 26, 0),
        ),
        targetId = 1,
        // The old batch ends the day before the new one starts.
        lastDay = LocalDate.fromEpochDays(join.toEpochDays() - 1),
        joinDate = join,
        feeItems = listOf(
            FeeItemForAssignBatchScreen(
                feeCategoryId = 3, feeAmount = "1200", feeStartDate = "01/11/2026",
            )
        ),
        feeCategories = feeNames,
        enabledFeeTypes = setOf(FeeType.Monthly, FeeType.OneTime),
        isSaving = false,
        loading = false,
    )
}

internal fun payState(): FeePaymentsUiState {
    // Bank details including a UPI id. The online form below is linked, pending, and still has one
    // requirement open.
    val bank = BankInfo("State Bank of India", "Riya Academy", "30211456789", "SBIN0001234", "riyaacademy@okaxis", null)
    val requirements = listOf(RouteRequirementDto("settlements.beneficiary_name"))
    // Manual payment is on and online payment is enabled, so both the direct and online sections
    // have data to show.
    return FeePaymentsUiState(
        bankInfo = bank,
        manualPaymentOn = true,
        online = RazorpayForm(
            onlinePaymentEnabled = true,
            legalBusinessName = "Riya Academy",
            selectedBusinessTypeIndex = 2,
            contactName = "Riya Academy",
            accountHolderName = "Riya Academy",
            email = "riya@example.com",
            phone = "9000012345",
            pan = "ABCDE1234F",
            city = "Ahmedabad",
            state = "Gujarat",
            selectedStateIndex = 11,
            postalCode = "382350",
            accountNumber = "30211456789",
            ifsc = "SBIN0001234",
            linkedAccountId = "acc_RiyA01",
            accountStatus = "pending",
            requirements = requirements,
        ),
    )
}

/**
 * The admin record is filled positionally and is the only value in the edit state.
 */
internal fun profileState(): EditAdminProfileUiState = EditAdminProfileUiState(
    Admin(1, "Hitesh Patel", "hitesh@example.com", "", null, LocalDate(2024, 6, 1), LocalDate(2027, 6, 1), 500, null,
        "RIYA01", "", "Riya Academy", "12, Sample Society, Demo Road, Ahmedabad", "9000012345", null, null)
)

/**
 * Public wrappers, so other code can reuse these sample states with a date of its choosing.
 */
fun paneOwes(today: LocalDate): StudentProfileUiState = owesState(today)

fun paneAhead(today: LocalDate): StudentProfileUiState = aheadState(today)

fun paneBatch(today: LocalDate): BatchUiState = batchState(today)

fun paneStaff(today: LocalDate): StaffProfileUiState = staffState(today)

/**
 * Returns nine rows: the three migrated dues, then the six below.
 */
fun paneDues(today: LocalDate): List<StudentDueItem> {
    // Every due date is an offset back from [today], so the ages shown stay the same on whatever
    // day this runs. Saanvi's entry also carries a 150.0 late fee, and Nisha's is the only
    // one-time fee.
    val manual = listOf(
        due(6, "Vivaan Joshi", "Class 9 Maths", 2000.0, FeeType.Monthly, today.minus(DatePeriod(days = 14))),
        due(9, "Saanvi Pandya", "Weekend batch", 3500.0, FeeType.Monthly, today.minus(DatePeriod(months = 1)), 150.0, Gender.Female),
        due(4, "Krish Solanki", "Class 9 Maths", 1500.0, FeeType.Monthly, today.minus(DatePeriod(days = 6))),
        due(5, "Nisha Rana", "Class 11 Accounts", 5000.0, FeeType.OneTime, today.minus(DatePeriod(days = 30)), gender = Gender.Female),
        due(7, "Yash Chauhan", "Class 8", 1800.0, FeeType.Monthly, today.minus(DatePeriod(days = 12))),
        due(8, "Riya Mistry", "Class 10 Science", 2400.0, FeeType.Monthly, today.minus(DatePeriod(days = 9)), gender = Gender.Female),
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
            studentId = id, batchId = 3, batchImage = 0, batchName = "Class 10 Science",
            batchStudentRelationId = 900 + id, joinDate = LocalDate(2026, 4, 1), endDate = left,
            feeStudentRelationId = 800 + id, feeCategoryId = 3, feeCategoryName = "Tuition",
            feeStartFromDate = LocalDate(2026, 4, 1),
            feeType = FeeType.Monthly, feeAmount = 1500.0, isAdvance = true, partialFeeSupport = false,
            feePayments = listOf(FeePaymentItem(
                feeReceiptId = id, batchStudentRelationId = 900 + id, batchId = 3,
                studentId = id, feeStudentRelationId = 800 + id, feeType = FeeType.Monthly, feeAmount = 1500.0,
                isAdvance = true, partialFeeSupport = false, feeStartFromDate = LocalDate(2026, 4, 1),
                feeEndOnDate = null, ignoreDueTill = null, feeCategoryId = 3, feeCategoryName = "Tuition",
                fromDate = LocalDate(2026, 4, 1), toDate = LocalDate(2026, 5, 31), paidAmount = 3000.0,
                discount = 0.0,
            )),
        ).processDueCount(today = today)
        // Both students joined on 1 Apr, paid April–May as 3,000 at 1,500 a month, and left on 30
        // Jun and 31 Aug. The fee here is whatever processDueCount returns for today, not a
        // hand-written due. Each becomes a one-line due item with empty phones and Female gender.
        StudentDueItem(
            studentId = id, name = name, gender = Gender.Female, pic = null,
            mobileW = "", mobileT = "", status = ActiveCloseStatus.Active,
            dueFeeItemDataList = listOf(fee),
        )
    }

/**
 * Prints one PASS or FAIL line per check with both values, and adds each failure to the shared
 * counter so the caller can print a total.
 */
private fun migrateRulesCheck(failures: Ref.IntRef, label: String, actual: Any?, expected: Any?) {
    // Plain equality: data classes, lists, pairs and triples compare by content, so expected
    // values can be built fresh. A boxed Int never equals a Double, so 660 does not match 660.0.
    val ok = actual == expected
    if (!ok) failures.element++
    println("${if (ok) "PASS" else "FAIL"}  $label -> $actual (expected $expected)")
}

/**
 * All instalments share fee relation 602, batch 4 and enrolment 202. Only [id], the label and
 * the due date differ between them.
 */
private fun aheadBatchesInst(id: Int, date: LocalDate): Installment =
    Installment(installmentId = id, feeStudentRelationId = 602, studentId = 2, batchId = 4,
        batchStudentRelationId = 202, label = "Instalment $id", installmentAmount = 1500.0,
        installmentDueDate = date, lastModified = 0L)

/** A UPI receipt in the class 9 batch with one monthly tuition line active from [invoiceDate] to [cycleEnd]. */
private fun issuesStateQuarter(student: Student, serial: Int, invoiceDate: LocalDate, cycleEnd: LocalDate, amountToPay: Double, extra: Double = 0.0, paymentDate: LocalDate = invoiceDate): FeeReceiptItem =
    FeeReceiptItem(feeReceiptId = serial, batchStudentRelationId = 301,
        studentId = student.studentId!!, batchId = class9.batchId!!, receiptNo = "Rc-$serial",
        paymentDate = paymentDate, paymentMode = PaymentMode.UPI,
        description = null, batch = class9, student = student,
        feePayments = listOf(FeePaymentItem(
            feeReceiptId = serial, batchStudentRelationId = 301, batchId = class9.batchId!!,
            studentId = student.studentId!!, feeStudentRelationId = 601, feeType = FeeType.Monthly, feeAmount = 1700.0,
            isAdvance = true, partialFeeSupport = false, feeStartFromDate = LocalDate(2024, 11, 1),
            feeEndOnDate = null, ignoreDueTill = null, feeCategoryId = 3, feeCategoryName = "Tuition",
            fromDate = invoiceDate, toDate = cycleEnd, paidAmount = amountToPay,
            discount = 0.0, lateFee = extra, paymentDate = paymentDate,
        )))

/** One [AttendanceMonthlySummary] per session date for a student — [absentSessions] are indices into [dates] that were absent. */
private fun monthMarksMark(dates: List<LocalDate>, studentId: Int, studentName: String, absentSessions: Set<Int>): List<AttendanceMonthlySummary> =
    dates.mapIndexed { index, date ->
        AttendanceMonthlySummary(attendanceStatus = if (index in absentSessions) StudentAttendanceStatus.Absent else StudentAttendanceStatus.Present,
            attendanceDate = date, studentId = studentId, name = studentName, pic = null)
    }

/**
 * The stored day amount is already net: salary plus bonus minus deduction. For example, 1000.0
 * with a 200.0 bonus and a 50.0 deduction stores 1150.0. The id is the date's epoch day, so each
 * date gets its own id for staff 1.
 */
private fun staffMarksMark(date: LocalDate, status: StaffAttendanceStatus, salaryAmount: Double, bonusAmount: Double = 0.0, deductionAmount: Double = 0.0, hours: Double = 0.0): StaffAttendance =
    StaffAttendance(staffAttendanceId = date.toEpochDays().toInt(), staffId = 1, attendanceStatus = status,
        extraNote = null, attendanceDate = date, attendanceDaySalaryAmount = salaryAmount + bonusAmount - deductionAmount,
        attendanceDayDeductionAmount = deductionAmount, attendanceDayBonusAmount = bonusAmount, workHours = hours, workRate = 0.0,
        lastModified = 0L)

/** The revenue frame on the Collected tab under the given period switch, showing the collected screen. */
@Composable
private fun migrateTabWithList(anchor: KitChartSwitch, state: CollectedUiState) {
    // The list and chart variants pass the same state and differ only in the switch. A new
    // interactor is made each time the content runs.
    RevenueTabFrame(sections = RevenueSection.entries, shown = RevenueSection.Collected,
        chart = anchor,
    ) { CollectedScreen(uiState = state, interActor = fakeInterActor(CollectedInterActor::class.java)) }
}

@Composable
private fun migrateTabWithChart(anchor: KitChartSwitch, state: CollectedUiState) {
    RevenueTabFrame(sections = RevenueSection.entries, shown = RevenueSection.Collected,
        chart = anchor,
    ) { CollectedScreen(uiState = state, interActor = fakeInterActor(CollectedInterActor::class.java)) }
}

// Dues tab inside the revenue frame.
@Composable
private fun duesRevenueTab(chart: KitChartSwitch, dues: DuesUiState) {
    // The positional order is sections, then the shown section, then the chart switch.
    RevenueTabFrame(RevenueSection.entries, RevenueSection.Dues, chart = chart) {
        DuesScreen(dues, fakeInterActor<DuesInterActor>())
    }
}

// Expenses tab inside the revenue frame, list switch.
@Composable
private fun expensesListTab(list: KitChartSwitch, expenses: ExpensesUiState) {
    RevenueTabFrame(RevenueSection.entries, RevenueSection.Expenses, chart = list) {
        ExpensesScreen(expenses, fakeInterActor<ExpensesInterActor>())
    }
}

// Expenses tab inside the revenue frame, chart switch.
@Composable
private fun expensesChartTab(chart: KitChartSwitch, expenses: ExpensesUiState) {
    RevenueTabFrame(RevenueSection.entries, RevenueSection.Expenses, chart = chart) {
        ExpensesScreen(expenses, fakeInterActor<ExpensesInterActor>())
    }
}

@Composable
private fun owesProfile(owes: StudentProfileUiState) {
    StudentProfileScreen(owes, fakeInterActor<StudentProfileInterActor>())
}

@Composable
private fun addedTwiceProfile(today: LocalDate) {
    val state = addedTwice(today)
    StudentProfileScreen(state, fakeInterActor<StudentProfileInterActor>())
}

// Duplicate-enrolment sheet for the first duplicate group of a student added twice.
@Composable
private fun duplicateSheetFrame(today: LocalDate) {
    sheetFrame {
        val st = addedTwice(today)
        // groups() gets the duplicated profile's enrolments, attendance days and today. first()
        // throws when no group comes back, so this entry depends on addedTwice keeping two
        // enrolments in the same batch.
        val group = DuplicateEnrolmentRules.groups(st.batchList, st.attendanceDays, st.today).first()
        DuplicateSheetContent(group, st, fakeInterActor<StudentProfileInterActor>())
    }
}

// Dues screen listing migrated dues together with the left-fee dues.
@Composable
private fun migratedDuesScreen(dues: DuesUiState, today: LocalDate) {
    // Replaces the dues list rather than adding to it: the three migrated dues, then the two
    // left-fee students, without the hand-made rows from paneDues.
    val state = dues.copy(
        dues = migrateDues(today) + leftFeeDues(today),
    )
    DuesScreen(state, fakeInterActor<DuesInterActor>())
}

@Composable
private fun leftFeesSheet(today: LocalDate) {
    // Drawn on its own, without sheetFrame. LeftFees.find picks from the two left-fee dues for
    // today.
    LeftFeesSheet(
        LeftFees.find(leftFeeDues(today), today),
        emptySet(),
        fakeInterActor<DuesInterActor>(),
    )
}

@Composable
private fun batchFakePreview(batch: BatchUiState) {
    // Renders a read-only copy: every can* flag is off. The caller's batch state is left as
    // passed, and batchPreview renders that state unchanged.
    BatchScreen(
        batch.copy(
            canMark = false, canCollect = false, canGiveWork = false, canEdit = false, canDelete = false,
            canAddStudent = false, canTimetable = false,
        ),
        fakeInterActor<BatchInterActor>(),
    )
}

@Composable
private fun studentProfilePreview(ahead: StudentProfileUiState) {
    StudentProfileScreen(ahead, fakeInterActor<StudentProfileInterActor>())
}

@Composable
private fun studentWorkPreview(owes: StudentProfileUiState, today: LocalDate) {
    // The homework list is rebuilt with homework() instead of being read from owes. Both come from
    // the same function, so they hold the same 13 entries.
    StudentWorkScreen(
        StudentWorkUiState(
            1,
            owes.student,
            StudentWorkPart.Homework,
            StudentWorkPart.entries,
            homework = homework(),
            isLoading = false,
            today = today,
        ),
        fakeInterActor<StudentWorkInterActor>(),
    )
}

@Composable
private fun homeworkSheetNewPreview(today: LocalDate) {
    sheetFrame {
        // A new draft with only the date set. The flag is false here, where the edit sheet passes
        // true.
        StudentHomeworkContent(
            HomeworkDraft(date = today),
            "Kiran Rao",
            false,
            today,
            fakeInterActor<StudentHomeworkActions>(),
        )
    }
}

@Composable
private fun homeworkSheetPreview(today: LocalDate) {
    // Id 13 and 13 Oct match the one entry in homework() with no container. The status is given as
    // the enum NotSubmitted, while homework() stores raw integers.
    sheetFrame {
        StudentHomeworkContent(
            HomeworkDraft(
                homeWorkId = 13,
                // Text of the first homework that is not part of a container.
                text = homework().first { it.homeWorkContainerId == null }.homeWorkInfo,
                date = LocalDate(2026, 10, 13),
                status = HomeWorkStatus.NotSubmitted,
            ),
            "Kiran Rao",
            true,
            today,
            fakeInterActor<StudentHomeworkActions>(),
        )
    }
}

@Composable
private fun homeworkSheetErrorPreview(today: LocalDate) {
    sheetFrame {
        // An error draft for 9 Oct: no text is given, but the text error flag and a message are
        // set.
        StudentHomeworkContent(
            HomeworkDraft(
                date = LocalDate(2026, 10, 9),
                textError = true,
                error = "No internet. Try again.",
            ),
            "Kiran Rao",
            false,
            today,
            fakeInterActor<StudentHomeworkActions>(),
        )
    }
}

@Composable
private fun batchPreview(batch: BatchUiState) {
    BatchScreen(batch, fakeInterActor<BatchInterActor>())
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
private fun partPage(today: LocalDate) {
    // The part-paid profile uses relation 101 and a zero dues triple.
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
private fun staffPage(today: LocalDate) {
    val state = staffState(today)
    StaffProfileScreen(state, fakeInterActor(StaffProfileInterActor::class.java))
}

@Composable
private fun payPage(today: LocalDate) {
    // Fills the pay form with Cash, 14,500 and 1–30 Sep as text, the same amount and period as the
    // September salary row. Only PayContent is drawn, not the whole profile.
    val state = staffState(today).copy(
        today = today,
        paymentMode = "Cash", paidAmount = "14500",
        fromDate = "01/09/2026", toDate = "30/09/2026",
    )
    PayContent(state, fakeInterActor(StaffProfileInterActor::class.java))
}

// Staff screens shown in the screenshots. Each one hands a hand-built UiState
// to the real screen, with a fake interactor behind it.

@Composable
private fun hourlyProfile(today: LocalDate) {
    StaffProfileScreen(hourlyLeft(today), fakeInterActor<StaffProfileInterActor>())
}

@Composable
private fun addStaffEmpty(today: LocalDate) {
    // Only joined and pin are set; every other field keeps its AddStaffUiState default.
    AddStaffScreen(
        AddStaffUiState(joined = today, pin = "7302"),
        fakeInterActor<AddStaffInterActor>(),
    )
}

// A half-typed mobile and an oversized daily salary: the form shows its field errors.
@Composable
private fun addStaffDaily(today: LocalDate) {
    // fixCount 4 matches the four error flags set: name, phone, role and salary too high. The rule
    // checks confirm that 500,000 a day counts as too high.
    AddStaffScreen(
        AddStaffUiState(
            phone = "90000000",
            joined = today,
            salaryType = SalaryType.Daily,
            salary = "500000",
            pin = "7302",
            nameError = true,
            phoneError = true,
            roleError = true,
            salaryTooHigh = true,
            fixCount = 4,
        ),
        fakeInterActor<AddStaffInterActor>(),
    )
}

@Composable
private fun addStaffMobileOfStaff(today: LocalDate) {
    // Only samePhoneStaff is set, so this screenshot shows the staff conflict alone; the next
    // one sets only the student field.
    AddStaffScreen(
        AddStaffUiState(
            name = "Asha Rana",
            phone = "9000000001",
            joined = today,
            pin = "1180",
            samePhoneStaff = "Leela Bose",
        ),
        fakeInterActor<AddStaffInterActor>(),
    )
}

@Composable
private fun addStaffMobileOfStudent(today: LocalDate) {
    AddStaffScreen(
        AddStaffUiState(
            name = "Vikram Sen",
            phone = "9000000002",
            joined = today,
            pin = "4410",
            samePhoneStudent = "Rohit Sen",
        ),
        fakeInterActor<AddStaffInterActor>(),
    )
}

@Composable
private fun addStaffSaveFailed(today: LocalDate) {
    // saveFailed holds the error text that the screen is given to show.
    AddStaffScreen(
        AddStaffUiState(
            name = "Nirmala Kapoor",
            phone = "9000000003",
            gender = Gender.Female,
            role = "Class teacher",
            joined = today,
            salary = "22000",
            pin = "8821",
            saveFailed = "The server didn't answer.",
        ),
        fakeInterActor<AddStaffInterActor>(),
    )
}

// Body of the fee-kind sheet, padded like a bottom sheet.
@Composable
private fun kindSheetContent(f: FeeDraft, to: FeeType) {
    Box(modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 24.dp)) {
        // Passes 1 Jun 2026, the start of every kindFee draft, and an empty trailing lambda.
        ChangeKindContent(f, to, LocalDate(2026, 6, 1), fakeInterActor<FeePlanActions>()) {}
    }
}

/** A fully filled add-student form. */
internal fun fullStudent() = AddStudentUiState(
    name = "Riya Patel",
    phone = "9825041235",
    sameWhatsApp = false,
    whatsApp = "9714066210",
    father = "Hitesh Patel",
    gender = Gender.Female,
    pin = "4821",
    showMore = true,
    mother = "Kinjal Patel",
    dob = LocalDate(2014, 3, 12),
    school = "Shree Swaminarayan Vidyalaya",
    standard = "7",
    roll = "12",
    address = "B-14, Sahjanand Society, Nikol, Ahmedabad",
    aadhaar = "5821 7740 4521",
    caste = "General",
)

// ── rules ────────────────────────────────────────────────────────────────────

private fun migrateRulesCheck() {
    // The checks run in order, and several reuse earlier values such as rows, two and the editors,
    // whose state builds up call by call. Moving or dropping a check can change what a later one
    // sees.
    val failures = Ref.IntRef()
    // Shorthand that passes the shared counter to the printing helper.
    fun check(label: String, actual: Any?, expected: Any?) = migrateRulesCheck(failures, label, actual, expected)

    val saved = BatchPart("1", 1, "Maths")
    val added = BatchPart("n1", name = "English")
    val sheet = listOf(saved, added)
    // The saved part has the id "1" and a number, while the new part's id starts with n and has
    // none. Removing the saved part keeps it, flagged removed; removing the new one drops it,
    // leaving only Maths.
    check("batch form: removing a saved subject strikes it",
        ui.batch.BatchFormRules.remove(sheet, "1").first().removed, true)
    check("batch form: removing a new subject drops it",
        ui.batch.BatchFormRules.remove(sheet, "n1").map { it.name }, listOf("Maths"))

    with(ui.kit.KitFormRules) {
        // Ten digits pass, a +91 prefix passes, and six digits fail. A three-digit PIN fails.
        check("form: 10-digit phone ok", phoneOk("9825012345"), true)
        check("form: +91 phone ok", phoneOk("+919825012345"), true)
        check("form: 6 digits refused", phoneOk("987654"), false)
        check("form: PIN needs 4", pinOk("482"), false)
        // newPin is random, so only its shape is checked: four characters, all digits.
        check("form: made-up PIN is 4 digits", newPin().let { it.length == 4 && it.all(Char::isDigit) }, true)
        // The daily cap trips at 500,000 but not at 800, and the same 500,000 as a monthly salary
        // is not flagged.
        check("form: 5 lakh a day is too high", salaryTooHigh(SalaryType.Daily, 500000.0), true)
        check("form: 800 a day is fine", salaryTooHigh(SalaryType.Daily, 800.0), false)
        check("form: any monthly amount is fine", salaryTooHigh(SalaryType.Monthly, 500000.0), false)
    }

    // Student fees
    val feeToday = LocalDate(2026, 10, 14)
    // The owing profile on 14 Oct. The first row is class 9, whose first line is the 2,000 tuition
    // paid through August, and the last row is the ended camp.
    val rows = ui.student.profile.StudentFeeRules.enrolments(owesBatches(), owesReceipts(), feeToday)
    check("fees: owing monthly line", rows.first().lines.first().state,
        ui.student.profile.FeeLineState.Owes)
    check("fees: owing paid till Aug", rows.first().lines.first().paidTill?.month?.number, 8)
    check("fees: owes since Sep",
        ui.student.profile.StudentFeeRules.summary(rows).owesSince, LocalDate(2026, 9, 1))
    check("fees: ended batch last", rows.last().ended, true)

    // Same rules on the paid-ahead profile. The Science lab row's first line is the instalment
    // fee, and the chess line was paid for the whole of October.
    val late = ui.student.profile.StudentFeeRules.enrolments(aheadBatches(), aheadReceipts(), feeToday)
    val sum = ui.student.profile.StudentFeeRules.summary(late)
    check("fees: paid ahead Nov+Dec = 6000", sum.ahead, 6000.0)
    check("fees: ahead till Dec", sum.aheadTill?.month?.number, 12)
    check("fees: instalment 2 of 3 paid",
        late.first { it.batchName == "Science lab" }.lines.first().instalmentsPaid, 2)
    check("fees: next fee is 1 Nov", sum.next?.date, LocalDate(2026, 11, 1))
    check("fees: monthly paid this month is up to date",
        late.first { it.batchName == "Chess club" }.lines.first().state,
        ui.student.profile.FeeLineState.UpToDate)

    // Calendar
    val cal = ui.student.profile.StudentAttendanceRules.calendar(
        LocalDate(2026, 10, 1), studentMarks(201), feeToday)
    // 1 Oct 2026 is a Thursday → 3 blanks before the 1st
    check("calendar: Oct 2026 starts Thursday (3 blanks)",
        cal.takeWhile { it.day == null }.size, 3)
    // October has 31 days after 3 leading blanks, 34 cells, so a count divisible by 7 needs
    // trailing cells up to at least 35.
    check("calendar: whole weeks", cal.size % 7, 0)
    // studentMarks has 4 present and 1 absent. With leave and holiday left out, 4 of 5 is 80.
    check("attendance: percent leaves leave and holidays out (4 of 5)",
        ui.student.profile.StudentAttendanceRules.percent(studentMarks(201)), 80)

    // Timetable on Friday keeps its break and its periods in order
    val dayPeriods = periods()
    // Friday from 540 minutes: P1 at 9:00, P2 at 9:45, the break until 10:45, then P3 as the last
    // entry at 645 minutes.
    val fridayHere = ui.batch.BatchPageRules.day(dayPeriods, slots(), 5, 9 * 60, subjects(), teachers())
    check("timetable: break takes time, P3 at 10:45", fridayHere.last().start, 10 * 60 + 45)
    check("timetable: Friday P2 is Science", fridayHere[1].subject, "Science")
    // 45 + 45 + 15 + 30 = 135 minutes after 540 gives 675, which is 11:15.
    check("batch: ends 11:15", ui.batch.BatchPageRules.end(dayPeriods, 9 * 60), 11 * 60 + 15)
    val stuck = ui.batch.BatchPageRules.oftenAbsent(monthMarks())
        .map { it.name }
    // Four absences are listed before three. The students with one absence and with none are left
    // out.
    check("batch: often absent, fewest first", stuck, listOf("Om Trivedi", "Riya Joshi"))
    check("fees: month part paid is not 'paid till'",
        ui.student.profile.StudentFeeRules.partPaid(
            ui.student.profile.StudentFeeRules.enrolments(partBatches(), partReceipts(), feeToday)
                .first().lines.first()), true)
    check("fees: whole months owed are not part paid",
        ui.student.profile.StudentFeeRules.partPaid(rows.first().lines.first()), false)
    // Paid-till is passed by fee relation id. Relation 701 paid to 31 Dec gives a next fee on the
    // 1st of the following month.
    val quarterNext = ui.student.profile.StudentFeeRules.next(quarterBatch(),
        mapOf(701 to LocalDate(2026, 12, 31)), feeToday)
    check("fees: next quarter starts the month after the last paid",
        quarterNext?.date, LocalDate(2027, 1, 1))
    // Paid to 19 Dec, which is mid-month, gives 20 Dec, the very next day.
    val quarterMid = ui.student.profile.StudentFeeRules.next(quarterBatch(),
        mapOf(701 to LocalDate(2026, 12, 19)), feeToday)
    check("fees: date-to-date next fee is the day after the last paid",
        quarterMid?.date, LocalDate(2026, 12, 20))
    // With no fee set, nothing is owed and there is no next fee
    val unset = ui.student.profile.StudentFeeRules.enrolments(
        listOf(BatchDetails(9, "Free", 0, 909, LocalDate(2026, 6, 1), null, 0.0, 0.0, emptyList())),
        emptyList(), feeToday)
    // A batch with no fee lines gives a row with no next fee.
    check("fees: nothing set, nothing owed, no next", unset.first().next, null)
    // Fees paid for what is running are this cycle, not ahead of it
    check("ahead: quarter Oct–Dec paid in October is the quarter running",
        ui.student.profile.StudentFeeRules.periodsAhead(LocalDate(2026, 12, 31), LocalDate(2026, 10, 27), 3), 0)
    // On 27 Oct, a 3-month period paid to 31 Dec is the one running (0) and one paid to 31 Mar is
    // one ahead. With 1-month periods, paid to 31 Dec counts November and December (2), paid to 25
    // Nov is the month running, and paid to 25 Dec is one ahead.
    check("ahead: next quarter paid too",
        ui.student.profile.StudentFeeRules.periodsAhead(LocalDate(2027, 3, 31), LocalDate(2026, 10, 27), 3), 1)
    check("ahead: date to date, paid till 25 Nov on 27 Oct is the month running",
        ui.student.profile.StudentFeeRules.periodsAhead(LocalDate(2026, 11, 25), LocalDate(2026, 10, 27), 1), 0)
    check("ahead: date to date, paid till 25 Dec on 27 Oct is one ahead",
        ui.student.profile.StudentFeeRules.periodsAhead(LocalDate(2026, 12, 25), LocalDate(2026, 10, 27), 1), 1)
    check("ahead: calendar months, paid till Dec on 27 Oct is Nov + Dec",
        ui.student.profile.StudentFeeRules.periodsAhead(LocalDate(2026, 12, 31), LocalDate(2026, 10, 27), 1), 2)
    // February 2027 is exactly four weeks
    check("calendar: Feb 2027 is four whole weeks",
        ui.student.profile.StudentAttendanceRules.calendar(LocalDate(2027, 2, 1), emptyList(), feeToday).size, 28)
    // An empty list gives null, not 0, for the student percent. The batch month percent below
    // behaves the same way.
    check("attendance: nothing marked is no percent",
        ui.student.profile.StudentAttendanceRules.percent(emptyList()), null)
    // No periods → no end time
    check("batch: no periods, no end", ui.batch.BatchPageRules.end(emptyList(), 9 * 60), null)
    check("batch: nobody marked is no percent", ui.batch.BatchPageRules.monthPercent(emptyList()), null)
    // Only 1 and 3 Oct remain, two marked days per student, and the check expects nobody to count
    // as often absent.
    val fewer = monthMarks().filter { it.attendanceDate.day <= 3 }
    check("batch: two marked days are not 'often absent'", ui.batch.BatchPageRules.oftenAbsent(fewer), emptyList<OftenAbsent>())
    // With no day set, the days come from the timetable slots
    check("batch: days come from the timetable when not set",
        ui.batch.BatchPageRules.meetDays(null, slots()),
        listOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY))

    // Staff
    val staffSheet = staffMarks(feeToday)
    // The last month before 14 Oct is the whole of September.
    val sept = ui.staff.StaffProfileRules.lastMonth(feeToday)
    check("staff: last month is 1-30 Sep", sept,
        ui.staff.PayPeriod(LocalDate(2026, 9, 1), LocalDate(2026, 9, 30)))
    check("staff: nothing paid for Sep -> offer Sep",
        ui.staff.StaffProfileRules.defaultPeriod(emptyList(), feeToday), sept)
    // With September already paid, the offered period starts on 1 Oct.
    check("staff: Sep paid -> offer this month",
        ui.staff.StaffProfileRules.defaultPeriod(staffSalaries(), feeToday).from, LocalDate(2026, 10, 1))
    // September's 13,440 earned, set against 14,500 on the September row, is floored at 0.0.
    check("staff: to pay = earned less paid, never below 0",
        ui.staff.StaffProfileRules.toPay(staffSheet, staffSalaries(), sept), 0.0)

    // Only October marks: on 14 Oct these are the 12 non-Sunday days from staffMarks.
    val months = staffSheet.filter { it.attendanceDate.month.number == 10 }
    val c = ui.staff.StaffProfileRules.month(months)
    check("staff: worked counts half days (9 present + 1 half of 11)", (c.worked to c.workDays), (10 to 11))
    // Checks an identity over one month's totals. The only bonus in October is the 850 on the
    // 10th, and no mark carries a deduction.
    check("staff: base = earned - bonus + cut", c.base, c.earned - c.bonus + c.cut)

    // Student management
    val listStudents = edgeStudents().associateBy { it.studentId }

    with(ui.student.StudentListRules) {
        // Two batches show; the rest sit behind +N
        val mixed = rowBatches(listStudents.getValue(3))
        check("students: 5 batches show 2 + '+3'", mixed.names.size to mixed.more, 2 to 3)
        // Left → no current batch, and it says so
        val left = rowBatches(listStudents.getValue(4))
        // Student 4's ended enrolments come latest end first, 31 Aug before 31 Mar.
        check("students: left student shows finished batches, latest first", left.left to left.names,
            true to listOf("Class 9 Maths", "Class 8"))
        check("students: current student is not 'left'", rowBatches(listStudents.getValue(1)).left, false)
        // Two enrolments in one batch are caught
        check("students: in a batch twice is found", twiceIn(listStudents.getValue(2)), listOf("Class 9 Maths"))
        check("students: one enrolment is not twice", twiceIn(listStudents.getValue(1)), emptyList<String>())
        // Of the six students, only student 2 is in one batch twice.
        check("students: twice count", twiceCount(edgeStudents()), 1)
    }

    with(ui.student.StudentListRules) {
        // With only-twice on and no owed amounts, only student 2 remains.
        val picked = apply(edgeStudents(),
            StudentFilter(onlyTwice = true), emptyMap()).map { it.studentId }
        check("students: 'only twice' filter", picked, listOf(2))

        // A push token counts as being on the app even with no last-seen time
        check("students: push token counts as on the app", onApp(listStudents.getValue(2), setOf(2)), true)
        // onApp is true when the student's id is in the token set, even with a null lastSeen, and
        // false when there is neither.
        check("students: no lastSeen, no token = never opened", onApp(listStudents.getValue(2), emptySet()), false)
        // Never-opened, with student 2 holding a token: 1 and 4 have a last-seen value and 2 has a
        // token, which leaves 3, 5 and 6. sorted() makes the comparison independent of filter
        // order.
        val neverOpened = apply(edgeStudents(),
            StudentFilter(onlyNoApp = true), emptyMap(), connected = setOf(2)).map { it.studentId }
        check("students: never-opened leaves token holders out", neverOpened.sorted(), listOf(3, 5, 6))
    }

    // Fee plan
    val fp = FeePlanRules
    // 1,200 × 17 / 31 = 658.06 and 1,200 × 11 / 31 = 425.81. The expected 660 and 430 are those
    // shares on a multiple of ten.
    check("fee plan: 15 Oct join, ₹1,200 → first month ₹660 (17 of 31 days)",
        fp.firstMonthAmount(LocalDate(2026, 10, 15), 1200.0), 660.0)
    check("fee plan: 21 Oct join → ₹430 (11 days)",
        fp.firstMonthAmount(LocalDate(2026, 10, 21), 1200.0), 430.0)
    // Nine fees on the 1st (Jan–Sep) plus one on 14 Mar: 9 of 10 on the 1st detects months from
    // the 1st.
    val firsts = List(9) { LocalDate(2026, it + 1, 1) } + LocalDate(2026, 3, 14)
    check("fee plan: 9 of 10 on the 1st → months from the 1st", fp.detectMonthsFromFirst(firsts), true)
    // Nine fees on the 12th and one on the 1st give false.
    check("fee plan: 1 of 10 on the 1st → from the joining day",
        fp.detectMonthsFromFirst(List(9) { LocalDate(2026, it + 1, 12) } + LocalDate(2026, 3, 1)), false)
    // An even split of five and five gives null, as does a list of only five fees.
    check("fee plan: half and half → ask",
        fp.detectMonthsFromFirst(List(5) { LocalDate(2026, it + 1, 1) } + List(5) { LocalDate(2026, it + 1, 9) }),
        null)
    check("fee plan: too few fees → ask", fp.detectMonthsFromFirst(firsts.take(5)), null)

    val j15 = LocalDate(2026, 10, 15)
    val daysLeft = MonthWay(true, FirstMonthRule.DaysLeft)
    // For a 15 Oct join, the days-left rule moves full months to 1 Nov, the full-fee rule starts
    // them on 1 Oct, and months from the joining day keep 15 Oct.
    check("fee plan: with the class, days-left rule → full months from 1 Nov",
        fp.startFor(FeeStart.WithClass, j15, daysLeft), LocalDate(2026, 11, 1))
    check("fee plan: with the class, full-fee rule → from 1 Oct",
        fp.startFor(FeeStart.WithClass, j15, MonthWay(true, FirstMonthRule.Full)), LocalDate(2026, 10, 1))
    check("fee plan: months from the joining day → from 15 Oct",
        fp.startFor(FeeStart.WithClass, j15, MonthWay(false, FirstMonthRule.DaysLeft)), j15)
    check("fee plan: free-rule default is next month",
        fp.defaultChoice(j15, MonthWay(true, FirstMonthRule.Free)), FeeStart.NextMonth)
    // 1000 / 3 gives 333 and 333, with the remainder carried into a last part of 334. With a
    // one-month step from 15 Oct, the parts fall due in months 10, 11 and 12.
    check("fee plan: 1000 in 3 parts = 333/333/334",
        fp.split(1000.0, 3, 1, j15).map { it.amount }, listOf("333", "333", "334"))
    check("fee plan: parts one month apart",
        fp.split(1000.0, 3, 1, j15).map { it.due?.month?.number }, listOf(10, 11, 12))

    // A repository whose every call returns null
    val net = Proxy.newProxyInstance(
        NetworkRepository::class.java.classLoader,
        arrayOf<Class<*>>(NetworkRepository::class.java),
    ) { _, _, _ -> null } as NetworkRepository
    // Built on a proxy repository whose every call returns null, like fakeNet, and shared by both
    // editors in this check.
    val ed = FeePlanEditor(CoroutineScope(Dispatchers.Unconfined), net)
    // The enabled types leave instalments out here, unlike planFee.
    ed.setContext(j15, daysLeft, enabledTypes = setOf(FeeType.Monthly, FeeType.Quarterly, FeeType.OneTime))
    val tuition = BatchUsualFee(3, "Tuition", FeeType.Monthly, 1200.0, true, 28)
    // Studying count 30 with fill-in on: the 1,200 tuition becomes a monthly fee plus a
    // first-month one-off.
    ed.setUsual(listOf(tuition), 30, true)
    // two holds the fee list as read at this point. Later calls use its keys, and toItems(two)
    // further down still counts these two fees.
    val two = ed.state.value.fees
    // The one-off is 660, the 17-day share from the earlier check. It starts on 15 Oct, while the
    // monthly fee starts on 1 Nov.
    check("fee plan: mid-month join gets 2 fees",
        two.map { it.type to it.amount }, listOf(FeeType.Monthly to "1200", FeeType.OneTime to "660"))
    check("fee plan: short month starts on joining, monthly on 1 Nov",
        two.map { it.start }, listOf(LocalDate(2026, 11, 1), j15))
    check("fee plan: usual tag 28 students", two.first().usualCount, 28)
    // A monthly amount of 1,000 recalculates the short month: 1,000 × 17 / 31 = 548.39, expected
    // as 550.
    ed.setFeeAmount(two.first().key, "1000")
    check("fee plan: new monthly amount recalculates the short month (₹550)",
        ed.state.value.fees.last().amount, "550")
    // Once the short month is typed as 500, a later monthly change to 1,100 leaves it at 500.
    ed.setFirstMonthAmount(ed.state.value.fees.last().key, "500")
    ed.setFeeAmount(two.first().key, "1100")
    check("fee plan: a typed short month is kept", ed.state.value.fees.last().amount, "500")
    // Starting the monthly fee next month removes the short month and leaves one fee. freeDays
    // then counts 15–31 Oct, 17 days.
    ed.setFeeStart(two.first().key, FeeStart.NextMonth)
    check("fee plan: '1 Nov' drops the short month", ed.state.value.fees.size, 1)
    check("fee plan: Oct days free", fp.freeDays(ed.state.value.fees.first(), j15, false), 17)
    // Switching the remaining fee to quarterly moves its start to the joining day.
    ed.setFeeType(two.first().key, FeeType.Quarterly)
    check("fee plan: 3-month fee with the class starts on joining",
        ed.state.value.fees.map { it.start }, listOf(j15))
    check("fee plan: two fees save as 2 items", fp.toItems(two).size, 2)
    // A draft with no category gives one blocking problem. A zero amount marked free gives no
    // problem at all.
    check("fee plan: no fee name blocks",
        fp.blocking(fp.problems(listOf(FeeDraft("x", amount = "500", start = j15)), j15, j15)), 1)
    check("fee plan: ₹0 chosen as free does not block",
        fp.problems(listOf(FeeDraft("x", categoryId = 1, amount = "0", start = j15, free = true)), j15, j15).isEmpty(),
        true)

    // A fee already paid till 30 Sep
    val paid = FeeDraft("p", 50, 3, "Tuition", amount = "1000", start = LocalDate(2026, 6, 1),
        paid = 4000.0, paidTill = LocalDate(2026, 9, 30))
    // The paid draft is 1,000 a month from 1 Jun with 4,000 paid, covering June to September, so
    // it is paid till 30 Sep.
    val ed2 = FeePlanEditor(CoroutineScope(Dispatchers.Unconfined), net)
    // load resets the editor to the given drafts. Each case below reloads paid so it starts from
    // the same draft.
    ed2.load(listOf(paid))
    // A new amount from 1 Oct splits the fee: the old 1,000 ends on 30 Sep and a 1,200 fee carries
    // on with no end.
    ed2.changePaidAmount("p", "1200", LocalDate(2026, 10, 1))
    check("fee plan: new amount from Oct ends the old fee 30 Sep",
        ed2.state.value.fees.map { it.end to it.amount },
        listOf(LocalDate(2026, 9, 30) to "1000", null to "1200"))
    ed2.load(listOf(paid))
    // Removing a paid fee saves it with an end of 30 Sep, the paid-till day, written as dd/MM/yyyy
    // text.
    ed2.removeFee("p")
    check("fee plan: a paid fee is stopped after what was paid, not deleted",
        fp.toItems(ed2.state.value.fees).map { it.feeEndDate }, listOf("30/09/2026"))
    // A course-wise copy of the same draft, changed to monthly at 1,000, keeps relation 50 and
    // turns partial payment on.
    ed2.load(listOf(paid.copy(type = FeeType.CourseWise, removed = false)))
    ed2.changePaidType("p", FeeType.Monthly, "1000")
    check("fee plan: a paid course fee made monthly saves as monthly with part payment, same id",
        fp.toItems(ed2.state.value.fees).map { Triple(it.feeType, it.hasPartialFeeSupport, it.feeStudentRelationId) },
        listOf(Triple(FeeType.Monthly, true, 50)))

    // Month steps
    check("months: a fee from 30 Jan has its 3rd month start on 30 Mar (no slip to the 31st)",
        getTotalMonthsDifference(LocalDate(2026, 1, 30), LocalDate(2026, 3, 30)), 3)
    // From 30 Jan to 30 Mar counts 3 month steps, while from 31 Jan the same end date counts only
    // 2.
    check("months: 31 Jan still steps month ends",
        getTotalMonthsDifference(LocalDate(2026, 1, 31), LocalDate(2026, 3, 30)), 2)

    // Moving the joining day
    val oct15 = LocalDate(2026, 10, 15)
    val nov1 = LocalDate(2026, 11, 1)
    // moveStarts rewrites each start text that equals the old joining day to the new one. Both
    // sides use FeeItemEdits.text, so the formats match.
    val moved = FeeItemEdits.moveStarts(
        listOf(FeeItemForAssignBatchScreen(feeStartDate = FeeItemEdits.text(oct15))), oct15, nov1)
    check("move: fees on the old joining day follow the new one",
        moved.map { it.feeStartDate }, listOf(FeeItemEdits.text(nov1)))
    // An item with a category but a blank amount reports Amount(0) for that first item.
    check("move: a fee with no amount is the first problem",
        FeeItemEdits.problem(listOf(FeeItemForAssignBatchScreen(feeCategoryId = 3, feeAmount = ""))), FeeItemProblem.Amount(0))

    // Fee payments
    val pr = FeePaymentsRules
    // An empty BankInfo is Empty, and a UPI id on its own counts as complete.
    check("pay: nothing filled = empty", pr.payDetails(BankInfo()), PayDetails.Empty)
    check("pay: UPI ID alone = complete (user, 2026-10-22: QR optional)",
        pr.payDetails(BankInfo(upiId = "a@b")), PayDetails.Complete)
    // Direct payment is hidden whenever manual payment is off, even when details exist. With it on
    // and only a bank name, the status is Missing.
    check("pay: details ready but Manual payment off = hidden",
        pr.direct(BankInfo(upiId = "a@b"), false), DirectStatus.Hidden)
    check("pay: Manual payment on without details = missing",
        pr.direct(BankInfo("SBI"), true), DirectStatus.Missing)
    // A default form, linked to no account.
    val rf = RazorpayForm()
    check("pay: not linked = not set up, opens at step 1",
        pr.online(rf) to pr.onlineStartStep(rf), OnlineStatus.NotSet to 1)
    // A linked id with a pending status reads as Checking and opens at step 4. Active but not
    // switched on reads as ReadyOff.
    check("pay: linked, no needs, pending = checking, opens at step 4",
        pr.online(rf.copy(linkedAccountId = "acc_1", accountStatus = "pending")) to
            pr.onlineStartStep(rf.copy(linkedAccountId = "acc_1")),
        OnlineStatus.Checking to 4)
    check("pay: active but switched off = ready-off",
        pr.online(rf.copy(linkedAccountId = "acc_1", accountStatus = "active")), OnlineStatus.ReadyOff)
    // On the empty form, checkStep(1) sets the PAN error and leaves the city error empty.
    rf.checkStep(1).let {
        check("pay: step 1 checks only step-1 fields", it.panError.isNotEmpty() && it.cityError.isEmpty(), true)
    }
    check("pay: first bad step of an empty form = 1", rf.firstBadStep(), 1)

    // Expense icons
    check("icon: picked key", ExpenseIcon.of("water"), ExpenseIcon.Water)
    // of() falls back to Other both for null and for any key it does not know.
    check("icon: none picked = plain", ExpenseIcon.of(null), ExpenseIcon.Other)
    check("icon: unknown key = plain", ExpenseIcon.of("someday-new"), ExpenseIcon.Other)

    // Plan prices
    val pp = PlanPricing
    // Prices are in paise: 65,000 paise is ₹650 for 50.
    check("plan: 50 = ₹650", pp.pricePaiseFor(50), 65000L)
    // 250 and 251 both cost 301,200 paise, and 499 costs the same 500,000 as 500. At 1,500 and
    // above the price stays at 1,500,000.
    check("plan: 250 capped at 251's ₹3,012 (as the website)", pp.pricePaiseFor(250), 301200L)
    check("plan: 251 = ₹3,012", pp.pricePaiseFor(251), 301200L)
    check("plan: 499 capped at 500's ₹5,000", pp.pricePaiseFor(499), 500000L)
    check("plan: 1,000 = ₹10,000", pp.pricePaiseFor(1000), 1000000L)
    check("plan: 1,499 = ₹14,990", pp.pricePaiseFor(1499), 1499000L)
    check("plan: 1,500+ = Unlimited ₹15,000", pp.pricePaiseFor(10000), 1500000L)
    val t0 = LocalDate(2026, 10, 22)
    // quote(40, 100, a plan ending 5 days after t0, t0) is expected to be a fresh purchase.
    check("plan: trial buys a fresh year", pp.quote(40, 100, t0 + DatePeriod(days = 5), t0).fresh, true)
    // 500 costs 500,000 paise and 250 costs 301,200, a difference of 198,800. Half of that, for
    // the six months left until 22 Apr 2027, is the expected 99,400, and the quote is not fresh.
    val up = pp.quote(250, 500, LocalDate(2027, 4, 22), t0)
    check("plan: 250→500 with 6 months left pays half the difference",
        up.payablePaise to up.fresh, 99400L to false)
    // Every key must be distinct, or of() could not tell two icons apart.
    check("icon: keys are unique",
        ExpenseIcon.entries.map { it.key }.distinct().size, ExpenseIcon.entries.size)
    // A bank name on its own lists holder, account and ifsc as missing, while all four bank values
    // make the details complete.
    check("pay: bank started → bank fields missing",
        pr.missing(BankInfo("SBI")), listOf("holder", "account", "ifsc"))
    check("pay: full bank = complete",
        pr.payDetails(BankInfo("SBI", "Riya", "123", "SBIN0001234")), PayDetails.Complete)

    // Staff permissions
    val perm = PermissionRules
    // first() throws if no feature has the key fee.
    val fee = perm.features.first { it.key == "fee" }
    // Granting Add also grants See, and taking See away then takes Add as well.
    val addFee = perm.toggle(PermissionHolder(), fee, Access.Add)
    check("permissions: Add ticks See too", addFee.view.fee to addFee.add.fee, true to true)
    val noSee = perm.toggle(addFee, fee, Access.See)
    check("permissions: unticking See unticks Add", noSee.view.fee to noSee.add.fee, false to false)
    // On a limited holder scoped to staff 3, the Teacher preset turns on attendance marking and
    // leaves fees unseen. It keeps fullAccess false and the staff list, and matching() recognises
    // the result as Teacher.
    val teacher = perm.preset(PermissionHolder(fullAccess = false, allowedStaffIds = listOf(3)),
        PermissionPreset.Teacher)
    check("permissions: Teacher preset marks attendance, not fees",
        teacher.add.attendance to teacher.view.fee, true to false)
    check("permissions: preset keeps scope",
        teacher.fullAccess to teacher.allowedStaffIds, false to listOf(3))
    check("permissions: preset is recognised", perm.matching(teacher), PermissionPreset.Teacher)
    // With the gallery turned off, shown() leaves out the gallery row.
    check("permissions: gallery row hidden when gallery is off",
        perm.shown(FeatureConfig(photoGalleryEnabled = false)).any { it.key == "gallery" }, false)

    // The count is the number of FAIL lines printed above, and 0 prints the all-passed line.
    println(if (failures.element == 0) "migrate: all checks passed" else "migrate: ${failures.element} FAILED")
}
