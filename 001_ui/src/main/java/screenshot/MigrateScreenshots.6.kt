package screenshot

import androidx.compose.runtime.Composable
import data.domain.model.FirstMonthRule
import data.domain.model.Permission
import data.domain.model.PermissionHolder
import data.domain.model.Staff
import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.BatchUsualFee
import data.localDb.entity.StaffPermissionEntity
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.number
import kotlinx.datetime.plus
import repository.NetworkRepository
import ui.batch.model.BatchShiftStudentDataModel
import ui.collectedFees.model.FeePaymentItem
import ui.enrol.AddManyUiState
import ui.enrol.FeeDraft
import ui.enrol.FeePlanEditor
import ui.enrol.FeePlanState
import ui.enrol.JoinBatchUiState
import ui.enrol.ManyCandidate
import ui.enrol.ManySource
import ui.enrol.MonthWay
import ui.institute.InstituteSection
import ui.institute.InstituteTabFrame
import ui.schedule.SchedulePeriod
import ui.staff.StaffProfileUiState
import ui.student.StudentFilter
import ui.student.StudentShow
import ui.student.StudentsUiState
import ui.student.repository.model.AssignedBatchStudentSearchItem
import ui.student.repository.model.FeeItemForAssignBatchScreen
import ui.student.repository.model.StudentSearchItem

// This file holds one section of a larger set of top-level declarations: fake data builders
// for screenshot states and the Compose frames that display them. Members used here but
// declared in other sections:
//   private fun sheetFrame(content: @Composable () -> Unit)
//   private fun staffMarks(today: LocalDate): List<StaffAttendance>
//   private fun staffSalaries(): List<Salary>
//   private fun kindSheetContent(f: FeeDraft, to: FeeType)
//   internal val feeNames: List<FeeCategory>
//   private val joinSections: List<SectionEntity>
private val fakeNet =
    object : NetworkRepository {
        // Always online, and every pull and push below reports success without doing anything.
        // Screens built on this never reach a failure or offline path.
        override val isOnline = MutableStateFlow(true)

        override suspend fun pullStudents(): Boolean = true

        override suspend fun pullStudentBatches(): Boolean = true

        override suspend fun pullAttendance(): Boolean = true

        override suspend fun pullFeePayments(): Boolean = true

        override suspend fun pullStaff(): Boolean = true

        override suspend fun pullStaffAttendance(): Boolean = true

        override suspend fun pullSalaries(): Boolean = true

        override suspend fun pullStaffPayments(): Boolean = true

        override suspend fun pullBatchNotes(): Boolean = true

        override suspend fun pullPeople(): Boolean = true

        override suspend fun pullSchedule(): Boolean = true

        override suspend fun pullAll(): Boolean = true

        override suspend fun pushStudent(
            id: Int,
            localId: Int
        ): Boolean = true

        override suspend fun pushStudentBatch(
            id: Int,
            localId: Int
        ): Boolean = true

        override suspend fun pushAttendance(
            localId: Int,
            batchLocalId: Int
        ): Boolean = true

        override suspend fun pushInstituteMonth(
            batchLocalId: Int,
            month: data.localDb.util.MonthKey
        ): Boolean = true

        override suspend fun pushFeePayments(studentId: Int): Boolean = true

        override suspend fun pushStaff(
            id: Int,
            localId: Int
        ): Boolean = true

        override suspend fun pushStaffAttendance(
            staffId: Int,
            staffLocalId: Int
        ): Boolean = true

        override suspend fun pushSalary(
            id: Int,
            localId: Int
        ): Boolean = true

        override suspend fun pushStaffPayment(
            id: Int,
            localId: Int
        ): Boolean = true

        override suspend fun pushBatchNotes(
            batchId: Int,
            batchLocalId: Int
        ): Boolean = true

        override suspend fun pushPeople(): Boolean = true

        override suspend fun pushStaffPermission(staffLocalId: Int): Boolean = true

        override suspend fun pushSchedule(): Boolean = true
    }

private fun staffState(today: LocalDate): StaffProfileUiState {
    val staff =
        Staff(
            id = 1,
            name = "Meera Joshi",
            null,
            contactNo = "9800000001",
            altMobile = "9800000011",
            address = "4, Gokul Society, Vesu, Surat",
            gender = Gender.Female,
            description = "Maths teacher",
            salaryType = SalaryType.Monthly,
            salary = 15000.0,
            joinDate = LocalDate(2024, 6, 1),
            leaveDate = null,
            education = "M.Sc. Maths, B.Ed.",
            status = ActiveCloseStatus.Active,
            pin = "1234",
            0L,
        )
    // The same flags object fills both permission slots below, so both grant everything set here.
    val perms =
        Permission(
            showAllStudent = true,
            showOwnBatchStudent = true,
            managePeople = true,
            viewAllAttendance = true,
            manageSchedule = true,
            managePermissions = true,
        )
    // Month view keeps October marks only, while the day view gets every mark from the same
    // builder. Period times are written as hour * 60 + minute, so 10 * 60 + 45 is 645. Period ids
    // are day * 10 + slot, which keeps them distinct across days 1, 3 and 5.
    return StaffProfileUiState(
        staff = staff,
        selectedMonth = today,
        // October marks only
        monthAttendance = staffMarks(today).filter { it.attendanceDate.month.number == 10 },
        salaries = staffSalaries(),
        existingPermission =
            StaffPermissionEntity(
                id = 1,
                staffId = 1,
                permission = PermissionHolder(perms, perms, null, false),
                updatedTime = 0L,
            ),
        selectedDate = today,
        staffAttendance = staffMarks(today),
        ownBatches =
            listOf(
                BatchListItem(
                    id = 1,
                    feeCount = 0,
                    name = "Class 9 Maths",
                    status = ActiveCloseStatus.Active,
                    studentCount = 32,
                    leftStudents = 3,
                ),
                BatchListItem(
                    id = 2,
                    feeCount = 0,
                    name = "Class 10 Science",
                    status = ActiveCloseStatus.Active,
                    studentCount = 28,
                    leftStudents = 1,
                ),
            ),
        schedule =
            listOf(1, 3, 5).flatMap { day ->
                listOf(
                    SchedulePeriod(day * 10 + 1, day, 1, 9 * 60, 9 * 60 + 45, "P1", "Maths", "Class 9 Maths", ""),
                    SchedulePeriod(day * 10 + 2, day, 1, 10 * 60 + 45, 11 * 60 + 15, "P3", "Maths practice", "Class 9 Maths", ""),
                    SchedulePeriod(day * 10 + 3, day, 2, 16 * 60, 16 * 60 + 45, "P1", "Maths", "Class 10 Science", ""),
                )
            },
        canInviteStaff = true,
        canLoadAttendance = true,
        canViewPermissions = true,
        canCreateOwnBatch = true,
        canViewSchedule = true,
        canViewStaffAttendance = true,
        canViewSalary = true,
        inviteCode = "2KV171",
    )
}

/**
 * Starts from the full profile and overrides only what differs. staffState always sets a staff
 * member, so the !! cannot throw here. Gives a left, inactive, hourly staff member with no
 * permission record, batches or schedule.
 */
private fun hourlyLeft(today: LocalDate): StaffProfileUiState {
    val base = staffState(today)
    return base.copy(
        staff =
            base.staff!!.copy(
                name = "Rakesh Patel",
                altMobile = "",
                gender = Gender.Male,
                description = null,
                salaryType = SalaryType.Hourly,
                salary = 200.0,
                leaveDate = LocalDate(2026, 9, 30),
                status = ActiveCloseStatus.InActive,
            ),
        existingPermission = null,
        ownBatches = emptyList(),
        schedule = emptyList(),
        canInviteStaff = false,
        canLoadAttendance = false,
    )
}

/** STUDENTS frame — the list body is injected. */
@Composable
fun studentsFrame(content: @Composable () -> Unit) {
    // Shows every section with Students selected. Only the body comes from the caller.
    InstituteTabFrame(
        sections = InstituteSection.entries,
        selected = InstituteSection.Students,
        content = { content() },
    )
}

/**
 * Phone and guardian code append the id to a nine-digit prefix, so only single-digit ids give ten
 * digits. The student number is the id itself.
 */
private fun edgeStudent(
    id: Int,
    name: String,
    batches: List<AssignedBatchStudentSearchItem>,
    left: Boolean = false,
    seen: Long? = null,
) = StudentSearchItem(
    id = id,
    batches = batches,
    bloodGroup = null,
    fName = name,
    lName = "",
    gender = Gender.Male,
    studentNo = id,
    status = if (left) ActiveCloseStatus.InActive else ActiveCloseStatus.Active,
    parentPhone = "980000000$id",
    guardianCode = "980000000$id",
    guardianLastSeen = seen,
)

/**
 * Every enrolment starts 5 Jan 2026. The end date stays null unless one is passed.
 */
private fun enrol(
    batchId: Int,
    rel: Int,
    name: String,
    end: LocalDate? = null,
) = AssignedBatchStudentSearchItem(
    batchId = batchId,
    batchStudentId = rel,
    batchName = name,
    startDate = LocalDate(2026, 1, 5),
    endDate = end,
)

/**
 * Each row covers one listed case. Enrolment ids are the student id times ten plus a running
 * digit, so they never collide across students, even when one student holds two enrolments in the
 * same batch.
 */
private fun edgeStudents(): List<StudentSearchItem> {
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

/**
 * Dues are keyed by student id from the list above: id 3 gets a large amount for width, id 2 a
 * small one, and the rest get no entry. Student changes are disabled for this state.
 */
internal fun edgeStudentsState(): StudentsUiState {
    val items = edgeStudents()
    return StudentsUiState(
        students = items,
        filter = StudentFilter(status = StudentShow.All),
        dues =
            mapOf(
                3 to 1234500.0,
                2 to 4100.0,
            ),
        isOnline = true,
        online = true,
        canMutateStudents = false,
    )
}

// Fee-plan editor on an unconfined scope, backed by the fake network.
private fun feeEditor() = FeePlanEditor(scope = CoroutineScope(Dispatchers.Unconfined), network = fakeNet)

/** JOIN form state; edit mode preloads a saved fee. */
internal fun joinState(edit: Boolean = false): JoinBatchUiState =
    JoinBatchUiState(
        studentId = 1,
        studentStoreId = if (edit) 9 else null,
        studentName = "Riya Patel",
        currentBatches =
            listOf(
                BatchListItem(id = 1, feeCount = 7, name = "Class 9 Maths", status = ActiveCloseStatus.Active, studentCount = 30, leftStudents = 0),
                BatchListItem(id = 2, feeCount = 3, name = "Class 8 All subjects", status = ActiveCloseStatus.Active, studentCount = 22, leftStudents = 0),
            ),
        batchId = 0,
        sections = joinSections,
        sectionId = 4,
        joinDate = LocalDate(2026, 10, 15),
        usualFees =
            listOf(
                FeeItemForAssignBatchScreen(
                    id = if (edit) 50 else null,
                    feeId = 1,
                    batchId = 3,
                    feeType = FeeType.Monthly,
                    fee = "1200",
                    validFrom = "15/10/2026",
                    scheduleDate = true,
                    scheduleFlexible = false,
                ),
                FeeItemForAssignBatchScreen(
                    feeId = 2,
                    batchId = 4,
                    feeType = FeeType.OneTime,
                    fee = "500",
                    validFrom = "15/10/2026",
                ),
            ),
        feeNames = feeNames,
        isStudentLocked =
            if (edit) {
                // Keyed by the saved fee id 50, which the first usual fee only carries in edit
                // mode, so this entry only matches there.
                mapOf(
                    50 to 2400.0,
                )
            } else {
                emptyMap()
            },
        feeValidFroms =
            if (edit) {
                // Same key as the locked amount above. The valid-from date only attaches to the
                // saved fee in edit mode.
                mapOf(
                    50 to LocalDate(2026, 12, 14),
                )
            } else {
                emptyMap()
            },
        preselectedIds = setOf(2),
    )

private fun planFee(join: LocalDate): FeePlanState =
    run {
        // Each call builds a fresh editor, so the plan state is never shared between screenshots.
        val ed = feeEditor()
        val p = MonthWay(true, FirstMonthRule.DaysLeft)
        ed.setContext(
            joinDate = join, way = p, feeNames = feeNames,
            preCleared = setOf(FeeType.Monthly, FeeType.Quarterly, FeeType.OneTime, FeeType.Installment),
        )
        // Usual fees: Monthly+OneTime present, semi-annual/yearly/per-day absent
        ed.setUsual(
            listOf(
                BatchUsualFee(3, "Tuition", FeeType.Monthly, 1200.0, true, 28),
                BatchUsualFee(4, "Exam fee", FeeType.OneTime, 500.0, false, 12),
            ),
            nextCode = 30,
            semesterEligible = true,
        )
        // The state is read straight after setContext and setUsual. The editor's scope is
        // unconfined and every fake network call returns at once, so any work those calls launch
        // runs in this thread before this read.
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
    // Because this date is the 1st, adding k months and stepping back one day lands on a month
    // end. With k = 2 the payment runs from 1 Jun to 31 Jul 2026.
    val valid = LocalDate(2026, 6, 1)
    val k = if (payDates) (paid / amount.toDouble()).toInt().coerceAtLeast(1) else 0
    val pi =
        FeePaymentItem(
            id = 1,
            studentFeeId = 1,
            studentId = 9,
            batchId = 1,
            studentBatchId = 2,
            feeId = 50,
            feeTitle = type,
            fee = amount.toDouble(),
            batchFee = true,
            isPartialAllow = partial,
            validFrom = valid,
            validUpto = null,
            dueDate = null,
            monthlyDay = 3,
            fromDate = if (payDates) valid else null,
            toDate = if (payDates) valid.plus(k, DateTimeUnit.MONTH).minus(1, DateTimeUnit.DAY) else null,
            paidAmount = paid,
            extraAmount = 0.0,
            paidAt = valid,
        )
    // The settled date copies the payment's end date, so it is null whenever pay dates are off.
    return FeeDraft(
        fid = "e0",
        feeId = 50,
        batchId = 3,
        batchName = "Tuition",
        type = type,
        fee = amount,
        validFrom = valid,
        batchFee = true,
        partial = partial,
        settledDate = pi.toDate,
        settledAmount = paid,
        paid = listOf(pi),
    )
}

/**
 * Draws the kind-change content for the draft inside the shared sheet frame.
 */
@Composable
fun kindSheet(
    f: FeeDraft,
    to: FeeType,
) = sheetFrame { kindSheetContent(f, to) }

/**
 * All five candidate ids are selected. The fee plan is built for the same date as the commit join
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
                    null,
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
                    null,
                    null,
                    null,
                    setOf(1),
                ),
            ),
        sources =
            listOf(
                ManySource(2, "Class 8", 18),
            ),
        selected = setOf(11, 12, 13, 14, 15),
        commitJoinDate = LocalDate(2026, 10, 17), // Oct 2026
        commitSections = joinSections,
        commitSectionId = 4,
        commitFees = planFee(LocalDate(2026, 10, 17)),
        busy = false,
    )

/**
 * The second-to-last slot is derived from the id, for example id 3 gives 103, so each row stays
 * distinct. Every row shares the start date 1 Jun 2026.
 */
private fun moveRow(
    id: Int,
    name: String,
) = BatchShiftStudentDataModel(id, name, null, 2, 100 + id, LocalDate(2026, 6, 1), null)
