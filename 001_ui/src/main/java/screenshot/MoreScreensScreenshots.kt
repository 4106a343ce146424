/*
 * Builds fixed sample data for the ui2 "more" screens (students, batches, dues, enquiries,
 * homework, exams, marks, leaves and birthdays) and uses it both to check the screens' rule
 * objects and to draw the screens. ui2MoreScreensScreenshots is the entry point. It first runs
 * ui2MoreRulesCheck, which prints a PASS or FAIL line for each rule and a closing count but throws
 * nothing. It then passes each scene to renderToFile once in light and once in dark. The
 * date-relative factories take today as a parameter, and both the checks and the render pass pin
 * it to 14 October 2026, so values such as yesterday's exam or a follow-up due today stay the same
 * on every run. Each screen gets a UiState built here and a fakeInterActor() of its interactor
 * type.
 */
package screenshot

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import data.domain.model.CustomFieldDef
import data.domain.model.CustomFieldEntityType
import data.domain.model.CustomFieldOption
import data.domain.model.Enquiry
import data.domain.model.ExamContainer
import data.domain.model.FeeData
import data.domain.model.FieldType
import data.domain.model.Leave
import data.domain.model.PeriodDefinition
import data.domain.model.StudentDueItem
import data.domain.model.TimetableSlot
import data.domain.useCaseModel.BirthdayStudentDataModel
import data.domain.useCaseModel.ExamCardItem
import data.domain.useCaseModel.ExamStudentListItem
import data.domain.useCaseModel.ExpenseDataModel
import data.domain.useCaseModel.HomeWorkModel
import data.domain.useCaseModel.IncomeDataModel
import data.domain.useCaseModel.StaffListItem
import data.domain.useCaseModel.StudentProfileExamModel
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.HomeWorkStatus
import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.LeaveSubjectType
import data.localDb.enumPackage.LeaveType
import data.localDb.enumPackage.StaffAttendanceStatus
import data.network.dto.AdmissionFormDto
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import navigation.AppScreens
import ui.admission.AdmissionSearch
import ui.attendance.tab.BatchDay
import ui.batch.BatchDays
import ui.batch.BatchFormInterActor
import ui.batch.BatchFormScreen
import ui.batch.BatchFormUiState
import ui.batch.BatchListRules
import ui.batch.BatchView
import ui.batch.BatchesInterActor
import ui.batch.BatchesScreen
import ui.batch.BatchesUiState
import ui.birthdayList.BirthdaysInterActor
import ui.birthdayList.BirthdaysScreen
import ui.birthdayList.BirthdaysUiState
import ui.birthdayList.nextBirthday
import ui.enquiry.AddEnquiryInterActor
import ui.enquiry.AddEnquiryScreen
import ui.enquiry.AddEnquiryUiState
import ui.enquiry.EnquiriesInterActor
import ui.enquiry.EnquiriesScreen
import ui.enquiry.EnquiriesUiState
import ui.enquiry.EnquiryRules
import ui.enquiry.EnquiryStage
import ui.enquiry.EnquiryView
import ui.exam.ExamGroup
import ui.exam.ExamRules
import ui.exam.ExamsInterActor
import ui.exam.ExamsScreen
import ui.exam.ExamsUiState
import ui.exam.MarksInterActor
import ui.exam.MarksScreen
import ui.exam.MarksUiState
import ui.home.allows
import ui.home.destination
import ui.home.model.HomeAccess
import ui.home.model.JobKind
import ui.homework.markHomeWork.model.HomeWorkDetailItem
import ui.institute.InstituteSection
import ui.institute.InstituteTabFrame
import ui.leave.LeaveInterActor
import ui.leave.LeaveScreen
import ui.leave.LeaveUiState
import ui.leave.model.LeaveItem
import ui.more.MoreEntry
import ui.more.MoreGroup
import ui.more.MoreId
import ui.revenue.MoneyWindow
import ui.revenue.RevenueSection
import ui.revenue.RevenueTabFrame
import ui.revenue.collected.CollectedRules
import ui.revenue.collected.CollectedUiState
import ui.revenue.dues.DueFeeKind
import ui.revenue.dues.DueFilter
import ui.revenue.dues.DueSort
import ui.revenue.dues.DuesInterActor
import ui.revenue.dues.DuesRules
import ui.revenue.dues.DuesScreen
import ui.revenue.dues.DuesUiState
import ui.revenue.expenses.CategorySpend
import ui.revenue.expenses.ExpensesRules
import ui.schedule.ScheduleRules
import ui.settings.studentApp.StudentAppInterActor
import ui.settings.studentApp.StudentAppScreen
import ui.staff.StaffFilter
import ui.staff.StaffListInterActor
import ui.staff.StaffListRules
import ui.staff.StaffListScreen
import ui.staff.StaffListUiState
import ui.startUp.intro.SampleInstitute
import ui.student.BatchStint
import ui.student.StudentFieldFilter
import ui.student.StudentFilter
import ui.student.StudentFiltersSheet
import ui.student.StudentListRules
import ui.student.StudentShow
import ui.student.StudentSort
import ui.student.StudentsInterActor
import ui.student.StudentsScreen
import ui.student.StudentsUiState
import ui.student.add.AddStudentInterActor
import ui.student.add.AddStudentScreen
import ui.student.add.AddStudentUiState
import ui.student.repository.model.AssignedBatchStudentSearchItem
import ui.student.repository.model.StudentSearchItem
import ui.student.work.StudentWorkRules
import ui.work.CheckHomeworkInterActor
import ui.work.CheckHomeworkScreen
import ui.work.CheckHomeworkUiState
import ui.work.HomeworkCheck
import ui.work.WorkKind
import ui.work.WorkListInterActor
import ui.work.WorkListScreen
import ui.work.WorkListUiState

/** Students tab with a pending fee amount. */
@Composable
private fun StudentsTabScreenshot() {
    // Draws the Students screen inside the institute tab frame, passing every InstituteSection as
    // a tab and Students as the one shown.
    InstituteTabFrame(InstituteSection.entries, InstituteSection.Students) {
        // owes is keyed by studentId, as the owing-filter check in ui2MoreRulesCheck shows, so
        // only student 1 (Aarav Patel) carries a balance. The 4100.0 equals his 4000.0 due plus
        // the 100.0 late fee in dues(). showFees and canAdd are set here; the plain studentsScene
        // leaves them at their defaults.
        StudentsScreen(
            uiState = StudentsUiState(
                students = students(),
                owes = mapOf(1 to 4100.0),
                canAdd = true,
                showFees = true,
                isLoading = false,
            ),
            interActor = fakeInterActor(),
        )
    }
}

/** Students tab with the filter sheet open — custom-field filter chips. */
@Composable
private fun StudentFiltersScreenshot() {
    // A SELECT field whose options are built from key-to-label pairs, e.g. key "obc" with label
    // "OBC". It passes no sortOrder, while the next two fields pass 1 and 2.
    val category = CustomFieldDef(
        fieldId = 1,
        entityType = CustomFieldEntityType.STUDENT,
        fieldKey = "category",
        label = "Category",
        fieldType = FieldType.SELECT,
        options = listOf("sc" to "SC", "st" to "ST", "obc" to "OBC", "open" to "Open")
            .map { CustomFieldOption(it.first, it.second) },
    )
    val bus = CustomFieldDef(
        fieldId = 2,
        entityType = CustomFieldEntityType.STUDENT,
        fieldKey = "uses_bus",
        label = "Uses school bus",
        fieldType = FieldType.BOOLEAN,
        sortOrder = 1,
    )
    // A TEXT field. Together with the two above, the sheet gets one field each of SELECT, BOOLEAN
    // and TEXT.
    val blood = CustomFieldDef(
        fieldId = 3,
        entityType = CustomFieldEntityType.STUDENT,
        fieldKey = "blood_group",
        label = "Blood group",
        fieldType = FieldType.TEXT,
        sortOrder = 2,
    )
    // fields is keyed by the field's key ("category"), not its label, and holds option
    // keys, so "obc" marks the OBC chip as selected. The dismiss lambda is wrapped in remember so
    // the same instance is passed on every recomposition.
    StudentFiltersSheet(
        uiState = StudentsUiState(
            students = students(),
            fieldFilters = listOf(StudentFieldFilter(category), StudentFieldFilter(bus), StudentFieldFilter(blood)),
            filter = StudentFilter(fields = mapOf("category" to setOf("obc"))),
            canAdd = true,
            isLoading = false,
        ),
        shown = 2,
        interActor = fakeInterActor(),
        onDismiss = remember { {} },
    )
}

/** Add Student form filled in, with the optional fields open and a login PIN. */
@Composable
private fun AddStudentScreenshot() {
    // Every text field is filled and showMore is true, so the optional fields are included along
    // with a four-digit PIN. editingId stays at its default, unlike in editStudentScene.
    AddStudentScreen(
        uiState = AddStudentUiState(
            name = "Aarav Patel",
            dob = LocalDate(2011, 3, 9),
            standard = "9",
            school = "St. Xavier's",
            father = "Rakesh Patel",
            mother = "Meena Patel",
            phone = "9800000000",
            showMore = true,
            pin = "4821",
        ),
        interActor = fakeInterActor(),
    )
}

/** Add Student with a sibling's name shown: another student has the same phone. */
@Composable
private fun AddStudentWithDiyaScreenshot() {
    // Fields not passed here keep their AddStudentUiState defaults. Only the name, phone, the
    // student with the same phone and PIN are set.
    AddStudentScreen(
        uiState = AddStudentUiState(
            name = "Aarav Patel",
            phone = "9800000000",
            samePhoneAs = "Diya Patel",
            pin = "4821",
        ),
        interActor = fakeInterActor(),
    )
}

/** Batches tab with what batch 1 is owed. */
@Composable
private fun BatchesTabScreenshot() {
    // Here owes is keyed by batch: 21000.0 sits against batchId 1, which is Class 9 Maths in
    // batchDays(), and the other two batches have no entry.
    InstituteTabFrame(InstituteSection.entries, InstituteSection.Batches) {
        BatchesScreen(
            uiState = BatchesUiState(
                batches = batchDays(),
                owes = mapOf(1 to 21000.0),
                showFees = true,
                canCreate = true,
                isLoading = false,
            ),
            interActor = fakeInterActor(),
        )
    }
}

/** Add-batch screen with days + timing filled in. */
@Composable
private fun BatchFormScreenshot() {
    // The days are a bitmask: OR-ing the bits for Monday, Wednesday and Friday selects all three
    // at once. startMinutes is 9 * 60 = 540, nine hours expressed in minutes.
    BatchFormScreen(
        uiState = BatchFormUiState(
            name = "Class 9 Maths",
            days = BatchDays.bit(DayOfWeek.MONDAY) or BatchDays.bit(DayOfWeek.WEDNESDAY) or BatchDays.bit(DayOfWeek.FRIDAY),
            startMinutes = 9 * 60,
        ),
        interActor = fakeInterActor(),
    )
}

/** Staff tab with today's attendance. */
@Composable
private fun StaffTabScreenshot() {
    // Staff 3 has no today entry and an empty phone, so the list shows one row with no
    // attendance mark next to rows marked Present and Absent.
    InstituteTabFrame(InstituteSection.entries, InstituteSection.Staff) {
        // StaffListItem takes staffId, a null picture, name, role and phone, in that order. today
        // maps staffId to the attendance mark, and both canAdd and canMark are set.
        StaffListScreen(
            uiState = StaffListUiState(
                staff = listOf(
                    StaffListItem(1, null, "Meera Joshi", "Maths teacher", "9800000001", ""),
                    StaffListItem(2, null, "Rakesh Patel", "Science", "9800000002", ""),
                    StaffListItem(3, null, "Sunita Rao", "Office", "", ""),
                ),
                today = mapOf(1 to StaffAttendanceStatus.Present, 2 to StaffAttendanceStatus.Absent),
                canAdd = true,
                canMark = true,
                isLoading = false,
            ),
            interActor = fakeInterActor(),
        )
    }
}

/** Settings → Student app screen. */
@Composable
private fun StudentAppScreenshot() {
    // The Student app settings screen is built from its interactor alone; brandedAppScene draws
    // the same screen at a taller height.
    StudentAppScreen(interActor = fakeInterActor())
}


/**
 * Checks the rules behind the ui2 "more" screens, then renders each screen
 * off screen, in light and in dark.
 */
fun ui2MoreScreensScreenshots() {
    // Runs before any rendering. A failing rule only raises the printed failure count, so the
    // screens below are drawn even when checks fail.
    ui2MoreRulesCheck()
    // Same fixed date that ui2MoreRulesCheck uses, a Wednesday, so every date-relative sample
    // matches what the checks assumed.
    val today = LocalDate(2026, 10, 14)
    // Each entry pairs an output name with a scene. The lambdas are marked @Composable so they fit
    // the list's @Composable () -> Unit type. Scenes that depend on dates receive today here; the
    // others build their own fixed data.
    val scenes: List<Pair<String, @Composable () -> Unit>> = listOf(
        "60_Revenue_Dues" to @Composable { revenueDuesScene(today) },
        "61_Students" to @Composable { studentsScene() },
        "61c_Students_FieldFilters" to @Composable { studentFieldFiltersScene() },
        "62b_EditStudent" to @Composable { editStudentScene() },
        "62_AddStudent" to @Composable { addStudentScene() },
        "63_Batches" to @Composable { batchesScene() },
        "64_BatchForm" to @Composable { batchFormScene() },
        "65_Staff" to @Composable { staffScene() },
        "66_Enquiries" to @Composable { enquiriesTabScene(today) },
        "67_AddEnquiry" to @Composable { addEnquiryScene(today) },
        "68_WorkList" to @Composable { workListScene(today) },
        "69_CheckHomework" to @Composable { checkHomeworkScene(today) },
        "70_Exams" to @Composable { examsScene(today) },
        "71_Marks" to @Composable { marksScene(today) },
        "73_Leave" to @Composable { leaveScene(today) },
        "74_Birthdays" to @Composable { birthdaysScene(today) },
    )
    // Two passes, light first and then dark. The dark pass appends "_dark" to every name, e.g.
    // "63_Batches_dark". Each pass draws the 16 listed scenes plus the branded app, 34 renders in
    // all.
    listOf(false, true).forEach { dark ->
        val sfx = if (dark) "_dark" else ""
        // Every list scene shares heightDp 900, the sample admin user and a 300 ms settle time;
        // only the name and the theme vary between renders.
        scenes.forEach { (name, content) ->
            renderToFile(
                name + sfx, "ui2", heightDp = 900, darkTheme = dark,
                user = SampleInstitute.adminUser, settleMs = 300L,
            ) { content() }
        }
        // Drawn outside the scene list because it needs heightDp 2000 rather than 900. Its name is
        // given separately, with the same suffix rule.
        renderToFile(
            "70_BrandedApp" + sfx, "ui2", heightDp = 2000, darkTheme = dark,
            user = SampleInstitute.adminUser, settleMs = 300L,
        ) { brandedAppScene() }
    }
}

/**
 * The More group each entry belongs to.
 */
private fun moreGroupOf(id: MoreId): MoreGroup = when (id) {
    // The when is used as an expression with no else branch, so it compiles only while these
    // branches cover every MoreId. Any new MoreId has to be added to one of the six groups here.
    MoreId.Students, MoreId.Batches, MoreId.Staff, MoreId.Enquiries,
    MoreId.AdmissionForms -> MoreGroup.People

    MoreId.Attendance, MoreId.StaffAttendance, MoreId.Fees,
    MoreId.Work, MoreId.LessonPlans, MoreId.Exams -> MoreGroup.Daily

    MoreId.Timetable, MoreId.MySchedule, MoreId.StudyMaterial,
    MoreId.OnlineClasses, MoreId.Courses, MoreId.Quizzes,
    MoreId.QuestionBank, MoreId.QuestionPapers, MoreId.Doubts -> MoreGroup.Teaching

    MoreId.Notices, MoreId.Chat, MoreId.Birthdays,
    MoreId.Gallery, MoreId.Awards, MoreId.Suggestions -> MoreGroup.Messages

    MoreId.Leave, MoreId.Calendar, MoreId.Insights, MoreId.StaffLog,
    MoreId.PaymentConfirmations, MoreId.OnlinePayments,
    MoreId.Store -> MoreGroup.Office

    MoreId.Profile, MoreId.Settings -> MoreGroup.Account
}

/**
 * Builds one student with a single open enrolment in batchId 1, whatever batch name is passed. The
 * enrolment starts 1 June 2026, has no end date and uses relation id 100 + id. The default phone
 * appends id twice, so id 1 gives "98000000" + "1" + "1" = "9800000011", and that value fills both
 * numbers. left switches the status to InActive. seen fills lastSeen, which the no-app check
 * treats as having the app. dob is empty, gender is Male and the roll number equals id.
 */
private fun student(
    id: Int,
    name: String,
    batch: String,
    father: String = "",
    phone: String = "98000000$id" + id,
    left: Boolean = false,
    seen: Long? = null,
) = StudentSearchItem(
    studentId = id,
    status = if (left) ActiveCloseStatus.InActive else ActiveCloseStatus.Active,
    pic = null,
    name = name,
    fatherName = father,
    dob = "",
    gender = Gender.Male,
    rollNumber = id,
    mobileT = phone,
    mobileW = phone,
    lastSeen = seen,
    assignedBatchStudentSearchItem = listOf(
        AssignedBatchStudentSearchItem(
            batchId = 1,
            batchStudentRelationId = 100 + id,
            batchName = batch,
            joinDate = LocalDate(2026, 6, 1),
            endDate = null,
        ),
    ),
)

/**
 * Three active students and one who has left. In the checks, Aarav is the one found by his
 * father's name, Diya is the only active student without lastSeen, and Om appears only in the Left
 * view.
 */
private fun students(): List<StudentSearchItem> = listOf(
    student(1, "Aarav Patel", "Class 9 Maths", "Mehul Patel", seen = 1L),
    student(2, "Diya Shah", "Class 10 Science"),
    student(3, "Kabir Mehta", "Class 8", seen = 1L),
    // Left the institute.
    student(4, "Om Trivedi", "Class 9 Maths", left = true),
)

/**
 * Start times are minutes after midnight: 540 is 09:00 and 660 is 11:00. Batch 1 meets Monday,
 * Wednesday and Friday, while a null activeDays counts as every day, as the BatchDays check shows.
 * Only batch 1 has attendance counts: 29 present and 2 absent out of 32.
 */
private fun batchDays(): List<BatchDay> = listOf(
    BatchDay(
        batchId = 1,
        name = "Class 9 Maths",
        startMinutes = 540,
        activeDays = BatchDays.bit(DayOfWeek.MONDAY) or
                BatchDays.bit(DayOfWeek.WEDNESDAY) or
                BatchDays.bit(DayOfWeek.FRIDAY),
        students = 32,
        present = 29,
        absent = 2,
        leave = 0,
        holiday = 0,
    ),
    BatchDay(
        batchId = 2,
        name = "Class 10 Science",
        startMinutes = 660,
        activeDays = null,
        students = 28,
        present = 0,
        absent = 0,
        leave = 0,
        holiday = 0,
    ),
    // Starts at no clock time and meets every day.
    BatchDay(
        batchId = 3,
        name = "Weekend batch",
        startMinutes = null,
        activeDays = null,
        students = 12,
        present = 0,
        absent = 0,
        leave = 0,
        holiday = 0,
    ),
)

/**
 * Two students owing fees. Aarav owes a monthly 2000.0 fee for two months, so dueFeeAmount is
 * 4000.0 from two months before today, plus a 100.0 late fee, 4100.0 in all. Diya owes a one-time
 * 3000.0 from 20 days ago and passes no lateFeeAmount. These differences drive the late, old,
 * monthly and per-batch dues checks.
 */
private fun dues(today: LocalDate): List<StudentDueItem> = listOf(
    StudentDueItem(
        studentId = 1, name = "Aarav Patel", father = null, gender = Gender.Male,
        pic = null, mobileT = "9800000000",
        mobileW = "9800000000",
        status = ActiveCloseStatus.Active,
        dueFeeItemDataList = listOf(
            FeeData(
                studentId = 1, batchId = 1, batchImage = 0, batchName = "Class 9 Maths",
                batchStudentRelationId = 1, joinDate = today.minus(DatePeriod(months = 2)),
                feeStudentRelationId = 1, feeCategoryId = 11, feeCategoryName = "Tuition",
                feeType = FeeType.Monthly, feeAmount = 2000.0, isAdvance = false,
                partialFeeSupport = true, dueFeeAmount = 4000.0,
                dueFromDate = today.minus(DatePeriod(months = 2)),
                lateFeeAmount = 100.0,
            ),
        ),
    ),
    StudentDueItem(
        studentId = 2, name = "Diya Shah", father = null, gender = Gender.Female,
        pic = null, mobileT = "9800000001",
        mobileW = "9800000001",
        status = ActiveCloseStatus.Active,
        dueFeeItemDataList = listOf(
            FeeData(
                studentId = 2, batchId = 2, batchImage = 0, batchName = "Class 10 Science",
                batchStudentRelationId = 2, joinDate = today.minus(DatePeriod(days = 20)),
                feeStudentRelationId = 2, feeCategoryId = 12, feeCategoryName = "Tuition",
                feeType = FeeType.OneTime, feeAmount = 3000.0, isAdvance = false,
                partialFeeSupport = true, dueFeeAmount = 3000.0,
                dueFromDate = today.minus(DatePeriod(days = 20)),
            ),
        ),
    ),
)

/**
 * Enquiry takes id, name, phone, a null, the topic, a null, two dates and the status. The checks
 * show that the second date sets the stage: one day back is Overdue, today is Today and three days
 * ahead is upcoming. Enquiry 4 is InActive and therefore Closed, whatever its dates.
 */
private fun enquiries(today: LocalDate): List<Enquiry> = listOf(
    Enquiry(1, "Riya Shah", "9811111111", null, "Class 10 maths", null,
        today.minus(DatePeriod(days = 5)),
        today.minus(DatePeriod(days = 1)),
        ActiveCloseStatus.Active),
    Enquiry(2, "Manav Joshi", "9822222222", null, "Weekend batch", null,
        today.minus(DatePeriod(days = 2)), today,
        ActiveCloseStatus.Active),
    Enquiry(3, "Tara Iyer", "9833333333", null, "Science", null,
        today.minus(DatePeriod(days = 1)),
        today.plus(DatePeriod(days = 3)),
        ActiveCloseStatus.Active),
    Enquiry(4, "Neel Shah", "9844444444", null, "Joined", null,
        today.minus(DatePeriod(days = 20)),
        today.minus(DatePeriod(days = 10)),
        ActiveCloseStatus.InActive),
)

/**
 * Two homework containers, one per batch, with 20 and 26 students assigned; checkHomeworkScene
 * uses the first.
 */
private fun homework(today: LocalDate): List<HomeWorkModel> = listOf(
    HomeWorkModel(
        homeWorkContainerId = 1, batchId = 1, batchName = "Class 9 Maths", batchImage = 0,
        homeWorkInfo = "Exercise 4.2, questions 1 to 10.",
        dueDate = today.minus(DatePeriod(days = 2)),
        date = today,
        assignedCount = 20,
    ),
    HomeWorkModel(
        homeWorkContainerId = 2, batchId = 2, batchName = "Class 10 Science", batchImage = 0,
        homeWorkInfo = "Read chapter 3 and draw the diagrams.",
        dueDate = today.minus(DatePeriod(days = 6)),
        date = today.minus(DatePeriod(days = 6)),
        assignedCount = 26,
    ),
)

/**
 * Four rows for container 1, with homeWorkIds 10 to 13 and roll numbers 1 to 4. Only the fourth,
 * Om Trivedi with id 13, is saved as NotSubmitted. The rest are Assigned, which the checks count
 * as done until tapped.
 */
private fun checkItems(today: LocalDate): List<HomeWorkDetailItem> =
    listOf("Aarav Patel", "Diya Shah", "Kabir Mehta", "Om Trivedi").mapIndexed { i, n ->
        HomeWorkDetailItem(
            homeWorkId = 10 + i, homeWorkContainerId = 1, batchId = 1, studentId = 1, rollNumber = i + 1,
            pic = "", name = n, batchStudentRelationId = i + 1,
            batchName = "Class 9 Maths", homeWorkInfo = "Exercise 4.2",
            date = today,
            status = if (i == 3) HomeWorkStatus.NotSubmitted else HomeWorkStatus.Assigned,
            staffRemark = null, parentRemark = null,
        )
    }

/**
 * Exam card for batch 1 with a maximum of 50 and a pass mark of 18. The counts and the average
 * come from the caller, and passCount is null on every card.
 */
private fun exam(
    id: Int, topic: String, date: LocalDate, students: Int,
    marked: Int, present: Int, entered: Int, avg: Double?,
): ExamCardItem = ExamCardItem(
    examContainerId = id, examTopic = topic, batchId = 1, batchName = "Class 9 Maths",
    batchImage = 0, examDate = date, examMaxMarks = 50.0, passingMarks = 18.0,
    examTime = null, examDuration = null, examSeriesId = null, seriesName = null,
    studentCount = students, markedCount = marked, presentCount = present,
    marksEnteredCount = entered, avgMarks = avg, passCount = null,
)

/**
 * Exam 1 was yesterday and has marks for only 12 of its 30 present students, so it still needs
 * marks. Exam 2 is three days ahead. Exam 3 was 20 days back and has marks for all 31 present
 * students, with an average of 36.5.
 */
private fun exams(today: LocalDate): List<ExamCardItem> = listOf(
    exam(1, "Algebra test", today.minus(DatePeriod(days = 1)), students = 32, marked = 32, present = 30, entered = 12, avg = null),
    exam(2, "Geometry quiz", today.plus(DatePeriod(days = 3)), students = 32, marked = 0, present = 0, entered = 0, avg = null),
    exam(
        3, "Unit test 1", today.minus(DatePeriod(days = 20)),
        students = 32, marked = 32, present = 31, entered = 31, avg = 36.5,
    ),
)

/**
 * Mark rows for the Algebra test, one per student, with student ids 100 to 103 and exam ids 1 to
 * 4. Marks are kept as strings. Kabir (index 2) has an empty mark and is the only one marked
 * absent. Unlike the other factories, this one is not private.
 */
fun marks(today: LocalDate) = listOf(
    "Aarav Patel" to "42",
    "Diya Shah" to "17",
    "Kabir Mehta" to "",
    "Om Trivedi" to "35",
).mapIndexed { i, (n, m) ->
    ExamStudentListItem(
        studentId = 100 + i, name = n, pic = null, batchId = 1,
        batchStudentRelationId = i + 1, gender = Gender.Male, batchName = "Class 9 Maths",
        examId = i + 1, examContainerId = 1, examTopic = "Algebra test",
        examDate = today, examMaxMarks = 50.0, examMarks = m,
        isPresent = i != 2, remarks = null, rollNumber = 1,
        mobileW = null, mobileT = null,
    )
}

/**
 * Leave takes id, subject type, that person's id, two dates, reason, leave type and status,
 * followed by two nulls and 0. There are two pending requests, a student's starting tomorrow and a
 * staff member's for today, and one approved past leave. The staff item passes no batch name.
 */
private fun leaves(today: LocalDate) = listOf(
    LeaveItem(
        Leave(1, LeaveSubjectType.STUDENT, 1, today.plus(DatePeriod(days = 1)),
            today.plus(DatePeriod(days = 2)), "Family function",
            LeaveType.Casual, LeaveStatus.Pending, null, null, 0),
        "Aarav Patel", null, "Class 9 Maths",
    ),
    LeaveItem(
        Leave(2, LeaveSubjectType.STAFF, 2, today, today, "Fever",
            LeaveType.Sick, LeaveStatus.Pending, null, null, 0),
        "Rakesh Patel", null,
    ),
    LeaveItem(
        Leave(3, LeaveSubjectType.STUDENT, 3, today.minus(DatePeriod(days = 5)),
            today.minus(DatePeriod(days = 4)), null, LeaveType.Other,
            LeaveStatus.Approved, null, null, 0),
        "Kabir Mehta", null, "Class 8",
    ),
)

/**
 * Runs every rule check against the sample data and prints one line per check. It never throws or
 * stops early: failures are only counted, and the last line reports them.
 */
internal fun ui2MoreRulesCheck() {
    var failures = 0

    // Compares with ==, so lists must match in order and pairs must match field by field. A null
    // expectation passes only when the rule returns null.
    fun check(label: String, actual: Any?, expected: Any?) {
        val ok = actual == expected
        if (!ok) failures++
        println("${if (ok) "PASS" else "FAIL"}  $label -> $actual (expected $expected)")
    }

    // 14 October 2026 is a Wednesday; the batch-day, month-window and birthday checks below depend
    // on that.
    val today = LocalDate(2026, 10, 14)

    // A follow-up date that has passed is late; a closed enquiry is closed
    // whatever its date.
    val e = enquiries(today)
    // e[0]'s follow-up was yesterday, which makes it Overdue; e[1]'s follow-up falls on today.
    check("enquiry: late", EnquiryRules.stage(e[0], today), EnquiryStage.Overdue)
    check("enquiry: today", EnquiryRules.stage(e[1], today), EnquiryStage.Today)
    check("enquiry: closed", EnquiryRules.stage(e[3], today), EnquiryStage.Closed)
    // Late first, then today, then upcoming, then closed.
    check(
        "enquiry: late, today, upcoming, closed",
        EnquiryRules.ordered(e.reversed(), today).map { it.enquiryId },
        listOf(1, 2, 3, 4),
    )

    // Marks above the maximum are refused; decimals are kept and letters dropped.
    check("marks: above max refused", ExamRules.accept("51", 50.0), null)
    check("marks: decimal kept", ExamRules.accept("42.5", 50.0), "42.5")
    // Dropping the letter leaves 42, which is within the 50.0 maximum, so the cleaned string is
    // returned rather than null.
    check("marks: letters dropped", ExamRules.accept("4a2", 50.0), "42")

    // An absent student takes no marks, so an exam with marks for everyone
    // present is done.
    val ex = exams(today)
    // Exam 9 has 30 present out of 32 and marks for all 30. Entered equals present, so the two
    // absent students do not hold it back.
    check(
        "exam: absent students need no marks",
        ExamRules.group(exam(9, "x", today, 32, 32, 30, 30, 30.0), today),
        ExamGroup.Done,
    )
    // ex[0] has marks for only 12 of its 30 present students.
    check("exam: marks missing", ExamRules.group(ex[0], today), ExamGroup.MarksToEnter)
    check("exam: future", ExamRules.group(ex[1], today), ExamGroup.ComingUp)

    // A student not checked yet counts as done.
    val items = checkItems(today)
    // With no draft taps, the three Assigned rows count as done and Om's saved NotSubmitted row as
    // the one not done, which gives 3 to 1.
    check(
        "homework: not checked counts done",
        HomeworkCheck.counts(items, emptyMap()),
        3 to 1,
    )
    // A tap marks a student not done; a second tap clears it.
    val d = HomeworkCheck.afterTap(items[0], emptyMap())
    // d maps homeWorkId 10 to NotSubmitted, and the following checks reuse it. With 10 in the
    // draft and 13 already saved as not done, rows 11 and 12 are the two left for the bulk mark.
    check("homework: tap marks not done", d[items[0].homeWorkId], HomeWorkStatus.NotSubmitted)
    check("homework: tap again clears",
        HomeworkCheck.afterTap(items[0], d).isEmpty(), true)
    // The students left unmarked are marked in bulk.
    check("homework: rest marked in bulk", HomeworkCheck.restToMark(items, d), 2)
    // Saved not-done that you tap becomes done, then is written one by one
    // like any other tap.
    val back = HomeworkCheck.afterTap(items[3], emptyMap())
    // Tapping Om's saved NotSubmitted row with an empty draft records 13 as Submitted, and
    // individual returns it as a single pair.
    check(
        "homework: saved not-done tapped -> done, written one by one",
        HomeworkCheck.individual(items, back).map { it.first.homeWorkId to it.second },
        listOf(13 to HomeWorkStatus.Submitted),
    )

    // Student list: active students A-Z by default.
    val s = students()
    // Om is InActive, so the default Active view keeps 1, 2 and 3, which are already in A-Z order
    // by name.
    check(
        "students: active A-Z",
        StudentListRules.apply(s, StudentFilter(), emptyMap())
            .map { it.studentId },
        listOf(1, 2, 3),
    )
    check(
        "students: left",
        StudentListRules.apply(s, StudentFilter(show = StudentShow.Left), emptyMap())
            .map { it.studentId },
        listOf(4),
    )
    // Searching a father's name finds the child.
    check(
        "students: father name search",
        StudentListRules.apply(s, StudentFilter(query = "mehul"), emptyMap())
            .map { it.studentId },
        listOf(1),
    )
    // Only student 2 has an entry in the owes map passed here.
    check(
        "students: owes filter",
        StudentListRules.apply(s, StudentFilter(onlyOwing = true), mapOf(2 to 500.0))
            .map { it.studentId },
        listOf(2),
    )
    // Diya is the only active student with no lastSeen. Om has none either but is excluded as
    // InActive.
    check(
        "students: no app",
        StudentListRules.apply(s, StudentFilter(onlyNoApp = true), emptyMap())
            .map { it.studentId },
        listOf(2),
    )

    // A student has several enrolments over time; only the ones running today
    // are current.
    val item = student(5, "Riya Joshi", "Class 9 Maths")
    // AssignedBatchStudentSearchItem takes batchId, relation id, batch name, join date and end
    // date. The three entries cover an enrolment running now, one that ended in April and one
    // starting in November.
    val enrolments = listOf(
        AssignedBatchStudentSearchItem(1, 201, "Class 9 Maths",
            LocalDate(2026, 6, 1), LocalDate(2026, 12, 31)),
        AssignedBatchStudentSearchItem(2, 202, "Class 8",
            LocalDate(2025, 6, 1), LocalDate(2026, 4, 1)),
        AssignedBatchStudentSearchItem(3, 203, "Crash course",
            LocalDate(2026, 11, 1), null),
    )
    // copy replaces the factory's single enrolment with all three.
    val both = item.copy(assignedBatchStudentSearchItem = enrolments)
    // On 14 October Class 8 has ended and the crash course has not started.
    check(
        "students: current batches",
        StudentListRules.currentBatches(both, today),
        listOf("Class 9 Maths"),
    )
    // Sorting by roll number puts students without one (0) last.
    val byRoll = listOf(
        student(1, "Zara", "A").copy(rollNumber = 0),
        student(2, "Amit", "A").copy(rollNumber = 7),
        student(3, "Bela", "A").copy(rollNumber = 3),
    )
    // Rolls 3 and 7 sort ascending and Zara's 0 goes last, giving 3, 2, 1.
    check(
        "students: roll sort, no roll last",
        StudentListRules.apply(byRoll, StudentFilter(), emptyMap(), StudentSort.Roll, today)
            .map { it.studentId },
        listOf(3, 2, 1),
    )
    // Still in a batch means the enrolment is running today.
    check(
        "students: still in batch",
        StudentListRules.apply(
            listOf(both), StudentFilter(batchIds = setOf(1)),
            emptyMap(), today = today,
        ).size,
        1,
    )
    // Finished means the enrolment in that batch has ended.
    check(
        "students: finished batch",
        StudentListRules.apply(
            listOf(both), StudentFilter(batchIds = setOf(2), stint = BatchStint.Finished),
            emptyMap(), today = today,
        ).size,
        1,
    )
    // A batch still running is not a finished one.
    check(
        "students: not finished yet",
        StudentListRules.apply(
            listOf(both), StudentFilter(batchIds = setOf(1), stint = BatchStint.Finished),
            emptyMap(), today = today,
        ).size,
        0,
    )
    // A student with no batch at all.
    val none = student(6, "Ishan", "x").copy(assignedBatchStudentSearchItem = emptyList())
    // Of the four samples plus Ishan, only Ishan has an empty enrolment list.
    check(
        "students: not in any batch",
        StudentListRules.apply(
            s + none, StudentFilter(onlyUnassigned = true),
            emptyMap(),
        ).map { it.studentId },
        listOf(6),
    )
    // Only student 7 has a dob; every other sample has an empty one.
    val youngest = student(7, "Tara", "A").copy(dob = "03/10/2012")
    // With today in October, the filter is expected to keep only student 7.
    check(
        "students: birthday this month",
        StudentListRules.apply(
            s + youngest, StudentFilter(onlyBirthdayMonth = true),
            emptyMap(), today = today,
        ).map { it.studentId },
        listOf(7),
    )
    // count reflects how many criteria are set: a batch set and the owing flag make 2.
    check("students: filter count",
        StudentFilter(batchIds = setOf(1), onlyOwing = true).count, 2)

    // Staff list, with today's staff attendance.
    val staff = listOf(
        StaffListItem(1, null, "Meera", "Teacher", "9800000001", ""),
        StaffListItem(2, null, "Ravi", "teacher ", "9800000002", ""),
        StaffListItem(3, null, "Sunita", "Office", "", ""),
        StaffListItem(4, null, "Old", "Office", "", "", ActiveCloseStatus.InActive),
    )
    // A role held by two staff, however spelt, becomes a chip.
    check("staff: a role held by two is a chip", StaffListRules.roles(staff), listOf("Teacher"))
    // Who has not been marked today; staff who left stay out.
    check(
        "staff: not marked today",
        StaffListRules.shown(
            staff, today = mapOf(1 to StaffAttendanceStatus.Present),
            f = StaffFilter(notMarkedToday = true),
        ).map { it.staffId },
        listOf(2, 3),
    )
    // Ravi's "teacher " differs from "Teacher" in case and by a trailing space, yet both are
    // expected to match "TEACHER".
    check(
        "staff: role",
        StaffListRules.shown(staff, emptyMap(), StaffFilter(position = "TEACHER")).map { it.staffId },
        listOf(1, 2),
    )
    // Staff 4 is the only one given an InActive status, so it is the only one in the left view.
    check(
        "staff: left",
        StaffListRules.shown(staff, emptyMap(), StaffFilter(showLeft = true)).map { it.staffId },
        listOf(4),
    )

    // Running batches sort by start time; untimed ones go last.
    check(
        "batches: earliest start first, untimed last",
        BatchListRules.running(batchDays(), "", BatchView.Running, true, today).map { it.batchId },
        listOf(1, 2, 3),
    )
    // 14 October 2026 is a Wednesday: the MWF batch and the every-day ones
    // all meet, sorted A-Z.
    check(
        "batches: today (Wed) has the MWF batch and the every-day ones, A-Z",
        BatchListRules.running(batchDays(), "", BatchView.Today, false, today).map { it.batchId },
        listOf(2, 1, 3),
    )
    // Only "Weekend batch" contains "week" once case is ignored.
    check(
        "batches: search",
        BatchListRules.running(batchDays(), "week", BatchView.Running, false, today).map { it.batchId },
        listOf(3),
    )
    // Call today keeps what is late in front of what is due.
    check(
        "enquiries: call today = late + today",
        EnquiryRules.shown(e, "", EnquiryView.CallToday, today).map { it.enquiryId },
        listOf(1, 2),
    )
    // Open keeps the three Active enquiries, whatever their stage.
    check(
        "enquiries: open",
        EnquiryRules.shown(e, "", EnquiryView.Open, today).map { it.enquiryId },
        listOf(1, 2, 3),
    )
    // Enquiry 4 is the only InActive one.
    check(
        "enquiries: closed",
        EnquiryRules.shown(e, "", EnquiryView.Closed, today).map { it.enquiryId },
        listOf(4),
    )

    // Dues list filters and sort.
    val dueList = dues(today)
    // Aarav's 4100.0 outranks Diya's 3000.0.
    check(
        "dues: most owed first",
        DuesRules.apply(dueList, DueFilter(), DueSort.Most, today).map { it.studentId },
        listOf(1, 2),
    )
    // Diya's FeeData sets no lateFeeAmount, so only Aarav qualifies.
    check(
        "dues: late fee only",
        DuesRules.apply(dueList, DueFilter(onlyLate = true), DueSort.Most, today).map { it.studentId },
        listOf(1),
    )
    // Aarav's dues run from two months before today, Diya's only from 20 days before.
    check(
        "dues: owed two months or more",
        DuesRules.apply(dueList, DueFilter(onlyOld = true), DueSort.Most, today)
            .map { it.studentId },
        listOf(1),
    )
    // Aarav's fee is FeeType.Monthly; Diya's is OneTime.
    check(
        "dues: monthly fee",
        DuesRules.apply(dueList, DueFilter(kind = DueFeeKind.Monthly), DueSort.Most, today)
            .map { it.studentId },
        listOf(1),
    )
    // batchId 2 is Diya's Class 10 Science.
    check(
        "dues: one batch",
        DuesRules.apply(dueList, DueFilter(batchId = 2), DueSort.Most, today).map { it.studentId },
        listOf(2),
    )

    // Dues per batch, most owed first.
    check(
        "dues: by batch, most first",
        DuesRules.byBatch(dueList, emptyList()).map { it.name to it.owed },
        listOf("Class 9 Maths" to 4100.0, "Class 10 Science" to 3000.0),
    )
    // The Classic "Amount" sort setting maps to most owed first.
    check("dues: sort keeps the Classic setting", DueSort.ofClassic("Amount"), DueSort.Most)

    // The accounting year starts on 1 April.
    check("money: accounting year", MoneyWindow.financialYear(today).from,
        LocalDate(2026, 4, 1))
    // February belongs to the year that began the April before.
    check("money: accounting year in February",
        MoneyWindow.financialYear(LocalDate(2027, 2, 1)).from, LocalDate(2026, 4, 1))
    // The month before 14 October 2026 runs from 1 to 30 September.
    check("money: last month", MoneyWindow.lastMonth(today).let { it.from to it.to },
        LocalDate(2026, 9, 1) to LocalDate(2026, 9, 30))
    // Dates given the wrong way round are swapped.
    check("money: dates the wrong way round",
        MoneyWindow.dates(today, LocalDate(2026, 10, 1)).from, LocalDate(2026, 10, 1))

    // The four biggest categories are shown by name; the rest are summed into
    // one entry.
    val spends = listOf(
        "Rent" to 20000.0, "Power" to 6400.0, "Ads" to 5000.0,
        "Paper" to 4200.0, "Tea" to 600.0, "Taxi" to 400.0,
    ).mapIndexed { i, (n, a) ->
        ExpenseDataModel(i, i + 1, n, a, n, today)
    }
    // byCategory returns the top list and the leftover entry as a pair. Rent, Power, Ads and Paper
    // are the four biggest. Tea 600.0 and Taxi 400.0 fold into one entry of 1000.0, whose expected
    // name is "2", matching the two categories merged.
    val (top, others) = ExpensesRules.byCategory(spends)
    check("expenses: top four and the rest",
        top.map { it.name } to others,
        listOf("Rent", "Power", "Ads", "Paper") to CategorySpend("2", 1000.0))

    // IncomeDataModel takes id, a second id, the kind, the amount, a text and the date. The
    // searches below hit the kind "Hall rent" for entry 1 and the text "Guide sale" for entry 2.
    val income = listOf(
        IncomeDataModel(1, 1, "Hall rent", 5000.0, "Sunday hall", today),
        IncomeDataModel(2, 2, "Books", 800.0, "Guide sale", today),
    )
    // Base state for the searches; each check changes only the query through copy.
    val collected = CollectedUiState(
        today = today, income = income, incomeOn = true, isLoading = false,
    )
    // Income search matches both what it is and who it is from.
    check("collected: search income by kind",
        CollectedRules.income(collected.copy(query = "rent"))
            .map { it.incomeId }, listOf(1))
    // Upper-case "GUIDE" is expected to match "Guide sale".
    check("collected: search income by name",
        CollectedRules.income(collected.copy(query = "GUIDE"))
            .map { it.incomeId }, listOf(2))
    // A search counts as narrowing, so the totals are not the whole picture.
    check("collected: a search is not everything (no spent/left)",
        CollectedRules.everything(collected.copy(query = "x")), false)
    check("collected: nothing narrowed is everything",
        CollectedRules.everything(collected), true)

    // Admission forms are searched by name and by phone or WhatsApp number.
    val forms = listOf(
        AdmissionFormDto(formId = 1, name = "Riya Shah", mobileT = "9876543210"),
        AdmissionFormDto(
            formId = 2, name = "Kabir", mobileT = "9123456780",
            mobileW = "9000012345",
        ),
    )
    // Lower-case "riya" is expected to find "Riya Shah".
    check("admission: search name",
        AdmissionSearch.shown(forms, "riya").map { it.formId }, listOf(1))
    // The five digits appear in form 2's numbers and nowhere in form 1's.
    check("admission: search WhatsApp number",
        AdmissionSearch.shown(forms, "12345").map { it.formId }, listOf(2))
    // Two digits are too few to match a phone number.
    check("admission: two digits match no phone",
        AdmissionSearch.shown(forms, "98").map { it.formId }, emptyList<Int>())

    // The institute tab shows only sections with a catalog entry, in the
    // tab's own order.
    check(
        "institute: lists follow the catalog",
        InstituteSection.visible(
            listOf(
                MoreEntry(MoreId.Staff, MoreGroup.People, ""),
                MoreEntry(MoreId.Students, MoreGroup.People, ""),
            ),
        ),
        listOf(InstituteSection.Students, InstituteSection.Staff),
    )

    // Group 10 has P1, a break and P2 and starts at 09:00; group 20 has one
    // hour-long P1 and no day start.
    val bell = listOf(
        PeriodDefinition(1, 1, 10, "P1", 45, false, 1, 0L),
        PeriodDefinition(2, 1, 10, "Break", 15, true, 2, 0L),
        PeriodDefinition(3, 1, 10, "P2", 45, false, 3, 0L),
        PeriodDefinition(4, 1, 20, "P1", 60, false, 1, 0L),
    )
    // Two slots on Monday and one on Tuesday.
    val grid = listOf(
        TimetableSlot(100, 1, 3, null, 1, 7, 5, 0L),
        TimetableSlot(101, 1, 4, null, 1, 8, 5, 0L),
        TimetableSlot(102, 1, 1, null, 2, 7, 5, 0L),
    )
    // TimetableSlot's third value picks the PeriodDefinition id and its fifth the day. Slot 100
    // points at period 3, group 10's P2, so it starts at 540 + 45 for P1 + 15 for the break = 600.
    // Slot 101 points at period 4, group 20's P1, and group 20 has no entry in the day-start map.
    val week = ScheduleRules.build(
        grid, bell, mapOf(10 to 540),
        mapOf(10 to "Class 9", 20 to "Class 10"),
        emptyList(), emptyList(),
    )
    // P2 begins at 10:00, because the 15-minute break sits between it and P1.
    check("schedule: P2 after a break starts 10:00",
        week.first { it.slotId == 100 }.startMinute, 600)
    // No day start means 08:00.
    check("schedule: no day start -> 08:00",
        week.first { it.slotId == 101 }.startMinute, 480)
    // Monday's slots come in start-time order.
    val monday = week.filter { it.dayOfWeek == 1 }
    // Slot 101 starts at 480 and slot 100 at 600, so 101 comes first.
    check("schedule: Monday in time order",
        monday.map { it.slotId }, listOf(101, 100))
    // At minute 510 (08:30), slot 101 is running from 480 to 540 for its 60-minute period, and
    // slot 100 is next.
    ScheduleRules.nowAndNext(monday, 510).let {
        check("schedule: now at 08:30", it.first?.slotId to it.second?.slotId, 101 to 100)
    }
    // Between two classes there is no current one, only the next.
    ScheduleRules.nowAndNext(monday, 590).let {
        // Minute 590 falls after slot 101 ends at 540 and before slot 100 starts at 600.
        check("schedule: between periods", it.first?.slotId to it.second?.slotId, null to 100)
    }

    // The marks and the present flag come before the maximum: Unit 1 is 40.0 of 50.0, Unit 2 is
    // absent, and Unit 3 is 60.0 of 100.0.
    val results = listOf(
        StudentProfileExamModel(1, 1, 1, 0, "Class 9", "Unit 1", today, 40.0, true, 50.0, ""),
        StudentProfileExamModel(2, 2, 1, 0, "Class 9", "Unit 2", today, 0.0, false, 50.0, ""),
        StudentProfileExamModel(3, 3, 1, 0, "Class 9", "Unit 3", today, 60.0, true, 100.0, ""),
    )
    // 40/50 is 80% and 60/100 is 60%; an absent student adds no score.
    check("student work: average of present",
        StudentWorkRules.average(results)?.let { kotlin.math.round(it) }, 70.0)
    // Best is judged by share of the maximum: Unit 1 at 80% beats Unit 3 at 60%, even though 60.0
    // is the higher raw mark.
    check("student work: best",
        StudentWorkRules.best(results)?.examTopic, "Unit 1")

    // Home jobs follow the permissions: adding a student needs the add
    // permission, and homework without the give permission opens the list.
    val viewOnly = HomeAccess(giveHomework = false, addStudents = false)
    // viewOnly turns off both permissions. HomeAccess() with its defaults is expected to allow
    // giving work.
    check("home: add-student job needs add permission",
        viewOnly.allows(JobKind.AddStudent), false)
    check("home: view-only homework opens the list",
        JobKind.Homework.destination(viewOnly).first, AppScreens.WorkListScreen.route)
    check("home: homework opens give-work when allowed",
        JobKind.Homework.destination(HomeAccess()).first, AppScreens.GiveWorkScreen.route)

    // No days set means every day.
    val mwf = BatchDays.bit(DayOfWeek.MONDAY) or
        BatchDays.bit(DayOfWeek.WEDNESDAY) or BatchDays.bit(DayOfWeek.FRIDAY)
    check("days: no days = every day", BatchDays.has(null, DayOfWeek.SUNDAY), true)
    // Removing Friday's bit from the MWF mask leaves Monday and Wednesday, listed in week order.
    // The next check expects 63, six set bits, when Sunday is unticked from null.
    check("days: toggle off Friday",
        BatchDays.days(BatchDays.toggle(mwf, DayOfWeek.FRIDAY)),
        listOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY))
    // Unticking Sunday from every day leaves the other six days.
    check("days: from every day, untick Sunday",
        BatchDays.toggle(null, DayOfWeek.SUNDAY), 63)

    // A 29 February birthday falls on 28 February in a normal year.
    check("birthday: today", nextBirthday(LocalDate(2012, 10, 14), today), today)
    // 5 January 2026 has already passed by 14 October, so the next birthday falls in 2027.
    check("birthday: passed -> next year", nextBirthday(LocalDate(2012, 1, 5), today),
        LocalDate(2027, 1, 5))
    check("birthday: 29 Feb in a normal year", nextBirthday(LocalDate(2012, 2, 29), today),
        LocalDate(2027, 2, 28))

    // The closing summary line reports the number of failed checks when any failed.
    println(if (failures == 0) "ui2 more screens: all checks passed" else "ui2 more screens: $failures FAILED")
}

/**
 * Dues tab of the revenue frame, with every RevenueSection as a tab. The state sets only the dues,
 * today and a finished load; everything else keeps its DuesUiState default.
 */
@Composable
private fun revenueDuesScene(today: LocalDate) =
    RevenueTabFrame(RevenueSection.entries, RevenueSection.Dues) {
        val dues = dues(today)
        val state = DuesUiState(
            dues = dues, today = today, isLoading = false,
        )
        DuesScreen(uiState = state, interActor = fakeInterActor<DuesInterActor>())
    }

/**
 * Institute frame on the Students tab. Unlike StudentsTabScreenshot, it passes no owes, showFees
 * or canAdd, leaving them at their defaults.
 */
@Composable
private fun studentsScene() =
    InstituteTabFrame(
        sections = InstituteSection.entries,
        shown = InstituteSection.Students,
    ) {
        StudentsScreen(
            uiState = StudentsUiState(students = students(), isLoading = false),
            interActor = fakeInterActor<StudentsInterActor>(),
        )
    }

@Composable
private fun studentFieldFiltersScene() =
    // The students screen opens its filter sheet from its own state, so the sheet is drawn here
    // by the file's filter-sheet shot.
    StudentFiltersScreenshot()

/**
 * Fills the form from the first sample student to show edit mode: editingId 1, father "Mehul
 * Patel", both numbers "9800000011" from the default phone, and roll "1".
 */
@Composable
private fun editStudentScene() {
    val s = students().first()
    AddStudentScreen(
        uiState = AddStudentUiState(
            editingId = s.studentId, name = s.name, father = s.fatherName.orEmpty(),
            phone = s.mobileT, whatsApp = s.mobileW, roll = s.rollNumber.toString(),
        ),
        interActor = fakeInterActor<AddStudentInterActor>(),
    )
}

/**
 * Every field stays at its AddStudentUiState default.
 */
@Composable
private fun addStudentScene() {
    AddStudentScreen(uiState = AddStudentUiState(), interActor = fakeInterActor<AddStudentInterActor>())
}

/**
 * Drawn without the institute frame and with no owes, unlike BatchesTabScreenshot.
 */
@Composable
private fun batchesScene() {
    BatchesScreen(
        uiState = BatchesUiState(batches = batchDays(), isLoading = false),
        interActor = fakeInterActor<BatchesInterActor>(),
    )
}

/**
 * The form at its defaults; BatchFormScreenshot holds the filled-in version.
 */
@Composable
private fun batchFormScene() {
    BatchFormScreen(uiState = BatchFormUiState(), interActor = fakeInterActor<BatchFormInterActor>())
}

@Composable
private fun staffScene() =
    // The staff tab with its sample staff and today's marks.
    StaffTabScreenshot()

/**
 * Same screen as StudentAppScreenshot; the render loop gives it a 2000 dp height.
 */
@Composable
private fun brandedAppScene() {
    StudentAppScreen(interActor = fakeInterActor<StudentAppInterActor>())
}

/**
 * Institute frame on the Enquiries tab, with all four sample enquiries and the same today that the
 * stage checks used.
 */
@Composable
private fun enquiriesTabScene(today: LocalDate) =
    InstituteTabFrame(
        sections = InstituteSection.entries,
        shown = InstituteSection.Enquiries,
    ) {
        val state = EnquiriesUiState(
            enquiries = enquiries(today), today = today,
            isLoading = false,
        )
        EnquiriesScreen(
            uiState = state, interActor = fakeInterActor<EnquiriesInterActor>(),
        )
    }

/**
 * A new enquiry with its follow-up set for tomorrow, 15 October 2026.
 */
@Composable
private fun addEnquiryScene(today: LocalDate) {
    val state = AddEnquiryUiState(
        name = "Riya Shah", phone = "9811111111",
        topic = "Class 10 maths, evening batch",
        followUp = today.plus(DatePeriod(days = 1)),
    )
    AddEnquiryScreen(uiState = state, interActor = fakeInterActor<AddEnquiryInterActor>())
}

/**
 * Every WorkKind is offered, alongside the two sample homework containers.
 */
@Composable
private fun workListScene(today: LocalDate) {
    val state = WorkListUiState(
        kinds = WorkKind.entries, homework = homework(today),
        today = today, isLoading = false,
    )
    WorkListScreen(uiState = state, interActor = fakeInterActor<WorkListInterActor>())
}

/**
 * The draft marks Kabir's row (homeWorkId 12) NotSubmitted without saving it. Om's row, id 13, is
 * already saved as NotSubmitted in checkItems.
 */
@Composable
private fun checkHomeworkScene(today: LocalDate) {
    val items = checkItems(today)
    val state = CheckHomeworkUiState(
        containerId = 1, homework = homework(today).first(), students = items,
        draft = mapOf(items[2].homeWorkId to HomeWorkStatus.NotSubmitted),
        isLoading = false,
    )
    CheckHomeworkScreen(state = state, interActor = fakeInterActor<CheckHomeworkInterActor>())
}

/**
 * The three sample exams: per the ExamRules checks, one still needs marks, one is coming up and
 * one is done.
 */
@Composable
private fun examsScene(today: LocalDate) {
    val state = ExamsUiState(
        exams = exams(today), today = today, isLoading = false,
    )
    ExamsScreen(state = state, interActor = fakeInterActor<ExamsInterActor>())
}

/**
 * initial keeps the sample marks, while students holds the same rows with examMarks cleared to
 * null. The container's 50.0 maximum and 18.0 pass mark match the exam() helper.
 */
@Composable
private fun marksScene(today: LocalDate) {
    val rows = marks(today)
    val container = ExamContainer(
        1, 1, today, "Algebra test", 50.0, 18.0, lastModified = 0L,
    )
    val state = MarksUiState(
        examContainerId = 1, exam = container,
        initial = rows, students = rows.map { it.copy(examMarks = null) },
        isLoading = false,
    )
    MarksScreen(uiState = state, interActor = fakeInterActor<MarksInterActor>())
}

/**
 * Two pending requests and one approved leave, all dated relative to today.
 */
@Composable
private fun leaveScene(today: LocalDate) {
    val state = LeaveUiState(
        leaves = leaves(today), isLoading = false,
        today = today,
    )
    LeaveScreen(uiState = state, interActor = fakeInterActor<LeaveInterActor>())
}

/**
 * Relative to 14 October 2026, Aarav's birthday is today, Diya's is three days later on the 17th
 * and Kabir's is 15 days later on the 29th.
 */
@Composable
private fun birthdaysScene(today: LocalDate) {
    val models = listOf(
        BirthdayStudentDataModel(1, "Aarav Patel", null, Gender.Male, null,
            LocalDate(2012, 10, 14), "9800000000"),
        BirthdayStudentDataModel(2, "Diya Shah", null, Gender.Female, null,
            LocalDate(2011, 10, 17), "9800000001"),
        BirthdayStudentDataModel(3, "Kabir Mehta", null, Gender.Male, null,
            LocalDate(2013, 10, 29), "9800000002"),
    )
    val state = BirthdaysUiState(
        students = models, today = today, isLoading = false,
    )
    BirthdaysScreen(
        uiState = state, interActor = fakeInterActor<BirthdaysInterActor>(),
    )
}
