package screenshot

import data.domain.model.Batch
import data.domain.model.BatchSubjectAssignment
import data.domain.model.PeriodDefinition
import data.domain.model.Student
import data.domain.model.TimetableSlot
import data.domain.useCaseModel.AttendanceChartModel
import data.domain.useCaseModel.BatchDisplayCollectedFeeSummeryModel
import data.domain.useCaseModel.BatchDisplaySummeryModel
import data.domain.useCaseModel.BatchFeePlanLine
import data.domain.useCaseModel.StaffListItem
import data.domain.useCaseModel.StudentNoteItem
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.Gender
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import ui.attendance.tab.BatchDay
import ui.batch.BatchDays
import ui.batch.BatchUiState
import ui.batch.model.AttendanceMonthlySummary
import ui.collectedFees.model.FeeReceiptItem
import ui.student.profile.StudentProfileUiState
import ui.student.repository.model.AssignedBatchStudentSearchItem
import ui.student.repository.model.BatchDetails
import ui.student.repository.model.StudentSearchItem
import utils.DateFormat
import utils.getStringFromDate

// ---- Batches (the same four appear everywhere) ----
private val lab = Batch(4, 0, "Science lab", ActiveCloseStatus.Active, 660, BatchDays.bit(DayOfWeek.SATURDAY), 0L)
private val chess = Batch(5, 0, "Chess club", ActiveCloseStatus.Active, 480, BatchDays.bit(DayOfWeek.SUNDAY), 0L)

// ---- People ----

private fun profile(
    today: LocalDate,
    student: Student,
    batches: List<BatchDetails>,
    receipts: List<FeeReceiptItem>,
    dues: Triple<Int, Int, Int>,
    studentId: Int,
): StudentProfileUiState {
    // Every batch here needs a non-null batchId, or !! throws. If an id repeats, the later batch
    // wins.
    val batchesById = listOf(class9, class10, lab, chess).associateBy { it.batchId!! }
    // The chart start is fixed at Oct 1 2026 rather than taken from today.
    val attendanceBase = LocalDate(2026, 10, 1)
    val marks = studentMarks(studentId)
    val attendance = history(studentId)
    val examList = exams()
    val homeworkList = homework()

    // Both notes read student.studentId!!, so person must set an id. The second note has no author
    // id or name.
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

    // The value passed as studentId also selects the assigned batch and keys marks and history, so
    // callers pass an assigned-batch id, such as 301 in issuesState, that matches one of their
    // BatchDetails.
    return StudentProfileUiState(
        student = student,
        batchList = batches,
        presentCount = "12",
        absentCount = "3",
        studentNotes = notes,
        isNoteEnabled = true,
        isAddNoteEnabled = true,
        isEditNoteEnabled = true,
        collectedFeesReceipt = receipts,
        monthlyDues = dues,
        today = today,
        showCollectFeesButton = true,
        showResignStudentButton = true,
        isBatchNoteEnabled = true,
        showSuccessScreen = true,
        isAttendanceEnabled = true,
        batchIdWithName = batchesById,
        selectedAssignedBatchId = studentId,
        attendanceChartStartDate = attendanceBase,
        batchAttendanceList = marks,
        attendanceHistory = attendance,
        examList = examList,
        homeworkList = homeworkList,
        isExamEnabled = true,
        isHomeworkEnabled = true,
        studentUniqueId = "2KV171",
    )
}

/** Two [BatchDetails] for the same batch name. */
private fun addedTwice(today: LocalDate): StudentProfileUiState {
    val s = owesState(today)
    // Its id, 104, differs from the other entry. Charging 2,000 monthly from Aug 3 to Oct 3 makes
    // three charges, or 6,000.
    val extra = BatchDetails(
        1, "Class 9 Maths", 0, 104, LocalDate(2026, 8, 3), null,
        0.0, 6000.0,
        listOf(fee(504, "Tuition", FeeType.Monthly, 2000.0, 6_000.0, LocalDate(2026, 8, 3), LocalDate(2026, 10, 3))),
    )
    // The percentage map is keyed by the same ids, 101 and 104, so each batchList entry gets its
    // own figure.
    return s.copy(
        batchList = s.batchList + extra,
        attendancePercentByBatch = mapOf(101 to 96, 104 to 3),
    )
}

/**
 * A student with quarterly receipts, an open-ended tuition fee and a summer camp that has ended.
 */
internal fun issuesState(): StudentProfileUiState {
    // Today is fixed, so the camp's Aug 31 end and the Oct 25 receipt are always in the past.
    val today = LocalDate(2026, 10, 30)

    val s = person(5, "Rohan Kulkarni")
    // Four quarters of 4,200 add up to 16,800, the first amount on the Class 9 Maths BatchDetails
    // below.
    val collected = listOf(
        issuesStateQuarter(s, 4, LocalDate(2026, 10, 1), LocalDate(2027, 2, 28), 4_200.0, 2.0, LocalDate(2026, 10, 25)),
        issuesStateQuarter(s, 3, LocalDate(2026, 7, 1), LocalDate(2026, 9, 30), 4_200.0),
        issuesStateQuarter(s, 2, LocalDate(2026, 4, 1), LocalDate(2026, 6, 30), 4_200.0),
        issuesStateQuarter(s, 1, LocalDate(2026, 1, 1), LocalDate(2026, 3, 31), 4_200.0),
    )
    // The camp fee charges 1,500 for September and October, giving 3,000, while the batch ended on
    // Aug 31. The tuition fee has no end date.
    val batches = listOf(
        BatchDetails(
            1, "Class 9 Maths", 0, 301, LocalDate(2024, 11, 1), null,
            16_800.0, 0.0,
            listOf(
                fee(601, "Tuition", FeeType.Monthly, 1_700.0)
                    .copy(effectiveFrom = LocalDate(2024, 11, 1), isOpenEnded = true),
            ),
        ),
        BatchDetails(
            3, "Summer camp", 0, 302, LocalDate(2026, 5, 1), LocalDate(2026, 8, 31),
            3_000.0, 3_000.0,
            listOf(
                fee(602, "Camp fee", FeeType.Monthly, 1_500.0, 3_000.0, LocalDate(2026, 9, 1), LocalDate(2026, 10, 31))
                    .copy(effectiveFrom = LocalDate(2026, 5, 1)),
            ),
        ),
    )
    return profile(today, s, batches, collected, Triple(9, 1, 0), studentId = 301)
        .copy(showFeeIssues = true)
}

private fun owesState(today: LocalDate) =
    profile(today, person(1, "Aarav Patel"), owesBatches(), owesReceipts(), Triple(8, 1, 1), studentId = 101)

private fun aheadState(today: LocalDate) =
    profile(
        today,
        person(2, "Diya Shah", Gender.Female).copy(uniqueStudentId = 7),
        aheadBatches(),
        aheadReceipts(),
        Triple(11, 0, 0),
        studentId = 201,
    )

private fun periods() = listOf(
    PeriodDefinition(1, 1, 1, "P1", 45, false, 1, 0L),
    PeriodDefinition(2, 1, 1, "P2", 45, false, 2, 0L),
    PeriodDefinition(3, 1, 1, "Break", 15, true, 3, 0L),
    PeriodDefinition(4, 1, 1, "P3", 30, false, 4, 0L),
)

/**
 * Slot id is day * 10 + period id. For example, day 3 with period 4 gives 34. Ids stay unique only
 * while period ids are below 10. No slot uses period 3, the break.
 */
private fun slots() = listOf(1, 3, 5).flatMap { day ->
    listOf(
        TimetableSlot(day * 10 + 1, 1, 1, null, day, 1, 1, 0L),
        TimetableSlot(day * 10 + 2, 1, 2, null, day, 2, 2, 0L),
        TimetableSlot(day * 10 + 4, 1, 4, null, day, 1, 1, 0L),
    )
}

private fun subjects() = mapOf(1 to "Maths", 2 to "Science")

private fun teachers() = mapOf(1 to "Meera Joshi", 2 to "Rakesh Patel")

private fun monthMarks(): List<AttendanceMonthlySummary> {
    val days = listOf(1, 3, 6, 8, 10, 13, 15, 17).map { LocalDate(2026, 10, it) }
    return monthMarksMark(days, 1, "Aarav Patel", setOf(3)) +
            monthMarksMark(days, 4, "Om Trivedi", setOf(0, 2, 5, 7)) +
            monthMarksMark(days, 5, "Riya Joshi", setOf(1, 4, 6)) +
            monthMarksMark(days, 6, "Tara Iyer", emptySet())
}

private fun batchState(today: LocalDate): BatchUiState {
    // The same month string serves as both start and end of the attendance report.
    val month = getStringFromDate(today, DateFormat.MM_YYYY_SQL)
    // Class days (Mon / Wed / Fri) of the current month up to today.
    val days =
        (1..today.day).map { LocalDate(today.year, today.month, it) }
            .filter { it.dayOfWeek in setOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY) }

    // Counts cycle with the index. The first four class days give 26/3/1, 27/2/2, 28/1/1 and
    // 29/3/2 as present/absent/leave, so daily totals vary.
    val marks = days.mapIndexed { i, d ->
        AttendanceChartModel(
            date = getStringFromDate(d, DateFormat.DD_MM_YYYY),
            presentCount = 26 + i % 4,
            absentCount = 3 - i % 3,
            leaveCount = 1 + i % 2,
            holidayCount = 0,
        )
    }

    // The first three students join on Oct 2, 3 and 4 of 2026. The other two joined on June 1.
    val students = listOf(
        "Aarav Patel", "Diya Shah", "Kabir Mehta", "Riya Joshi", "Tara Iyer",
    ).mapIndexed { i, name ->
        StudentSearchItem(
            studentId = i + 1,
            status = ActiveCloseStatus.Active,
            image = null,
            name = name,
            fatherName = "",
            fatherMobile = "",
            gender = Gender.Male,
            uniqueStudentId = i + 1,
            note = "",
            description = "",
            emailId = null,
            listOfAssignedBatch = listOf(
                AssignedBatchStudentSearchItem(
                    assignedBatchId = 1,
                    batchId = 100 + i,
                    name = "Class 9 Maths",
                    joinDate = if (i < 3)
                        LocalDate(2026, 10, 2 + i)
                    else
                        LocalDate(2026, 6, 1),
                    endingDate = null,
                ),
            ),
        )
    }

    val batch = class9
    // The last two values, 18 and 22, are repeated as totalClasses and classesTakenCount below, so
    // change them together.
    val summary = BatchDisplaySummeryModel(32, 3, 4, 18, 22)

    val teachers = listOf(
        StaffListItem(1, null, "Meera Joshi", "Maths teacher", "9800000001", ""),
        StaffListItem(2, null, "Rakesh Patel", "Science", "9800000002", ""),
    )

    val feeSummary = BatchDisplayCollectedFeeSummeryModel(
        totalCollectedAmount = 4_000.0,
        totalPendingAmount = 38_000.0,
        totalFeeAmount = 412_000.0,
    )

    // The last four counts add up to the first: 29 + 2 + 1 + 0 = 32. That is the same 32 as the
    // summary's first value and the fee plan's 30 + 2 students. Reusing class9.activeDays keeps
    // the days in step with currentBatch.
    val batchDay = BatchDay(1, "Class 9 Maths", 540, class9.activeDays, 32, 29, 2, 1, 0)

    return BatchUiState(
        isInitialized = true,
        currentBatch = batch,
        totalClasses = 18,
        classesTakenCount = 22,
        batchDisplaySummery = summary,
        staffList = teachers,
        attendanceData = marks,
        batchCollectedFeesSummery = feeSummary,
        attendanceReportStart = month,
        attendanceReportEnd = month,
        attendanceReportSelectedStudentCount = 7,
        attendanceReportTotalClasses = 2,
        batchTotalCollectedFees = 64_000.0,
        batchTotalPendingFees = 21_000.0,
        batchPendingTotalAmount = 3_500.0,
        batchDay = batchDay,
        computedAllStudentSearchItem = students,
        isSmsEnabled = true,
        isWhatsappShareEnabled = true,
        isCollectFeeEnabled = true,
        isStaffManagementEnabled = true,
        isWhatsAppEnabled = true,
        isAnalysisEnabled = true,
        isAddStudentEnabled = true,
        isStudentCreationAttempted = true,
        isBatchDeleted = true,
        isFeedDeleted = true,
        isStaffAdded = true,
        isStaffUnlinked = true,
        isTimetableEnabled = true,
        isFeePlanEnabled = true,
        periodDefinitions = periods(),
        timetableSlots = slots(),
        subjectNameById = subjects(),
        staffNameById = teachers(),
        batchSubjectAssignments = listOf(
            BatchSubjectAssignment(1, 1, 1, null, 1, 1, 6, 0L),
            BatchSubjectAssignment(2, 1, 1, null, 2, 2, 3, 0L),
        ),
        feePlan = listOf(
            BatchFeePlanLine("Tuition", FeeType.Monthly, 2_000.0, 30),
            BatchFeePlanLine("Tuition", FeeType.Monthly, 1_500.0, 2),
            BatchFeePlanLine("Admission", FeeType.OneTime, 500.0, 32),
        ),
        timetableAttendanceRate = monthMarks(),
        selectedSlot = null,
    )
}
