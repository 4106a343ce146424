package screenshot

import data.network.dto.MemberMatchDto
import ui.home.HomeInterActor
import ui.home.HomeRules
import ui.home.HomeScreen
import ui.home.HomeUiState
import ui.home.model.BatchToday
import ui.home.model.FeeLabel
import ui.home.model.FirstDaySteps
import ui.home.model.HomeAccess
import ui.home.model.HomeInputs
import ui.home.model.HomePayment
import ui.home.model.HomeUsage
import ui.home.model.TodayCounts
import ui.startUp.intro.SampleInstitute
import ui.startUp.welcome.DemoRoleSheetContent
import ui.startUp.welcome.DemoTypeSheetContent
import ui.startUp.welcome.WelcomeInterActor
import ui.startUp.welcome.WelcomeScreen
import ui.startUp.welcome.WelcomeUiState
import utils.DemoAccount
import utils.User
import utils.newLocalDate
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus

/**
 * Developer screenshot runs: each pattern is rendered in light and dark mode
 * into its own group.
 */
fun ui2Screenshots() {
    val group = "ui2"
    // The list is built once before both passes, so a pattern's light and dark shots render the
    // same fixture values.
    val patterns = listOf(
        "01_Home_FeesOnly" to feesOnly(),
        "02_Home_AttendanceOnly" to attendanceOnly(),
        "03_Home_AttendanceFeesStaff" to core(),
        "04_Home_BusySchool" to busySchool(),
        "05_Home_Quiet" to quiet(),
        "06_Home_FirstDay" to firstDay(),
    )
    // All light shots render first, then all dark ones. Light files take the bare pattern name and
    // dark files add "_dark", for example "01_Home_FeesOnly" and "01_Home_FeesOnly_dark".
    listOf(false, true).forEach { dark ->
        val sfx = if (dark) "_dark" else ""
        patterns.forEach { (name, inputs) ->
            renderToFile("$name$sfx", group, heightDp = 1500, darkTheme = dark,
                user = SampleInstitute.adminUser, settleMs = 300L) {
                // The state goes through HomeRules.build with the default HomeAccess, so what
                // appears depends on those rules as well as on the fixture.
                HomeScreen(state(inputs), fakeInterActor<HomeInterActor>())
            }
        }
    }
}

/** Home screen state for the given fixture, built with the default access (everything allowed). */
internal fun state(inputs: HomeInputs): HomeUiState = HomeUiState(
    instituteName = "Shree Classes",
    userName = "Rakesh Patel",
    home = HomeRules.build(inputs, HomeAccess()),
)

// ── Fake data. Dates are anchored to the real current day (newLocalDate()).
private val today get() = newLocalDate()
/**
 * `today` is read again on each call, so fixture dates follow the date at the moment the fixture
 * is built. For example, daysAgo(44) is 44 days before that date.
 */
private fun daysAgo(n: Int): LocalDate = today - DatePeriod(days = n)

// First-day steps, all done.
private val setupDone = FirstDaySteps(hasBatch = true, hasStudents = true, hasAttendance = true, hasFee = true)

// Fee-collection row: the id doubles as receipt and student id; paid `ago` days before today.
private fun pay(id: Int, name: String, amt: Double, label: FeeLabel, ago: Int) =
    HomePayment(receiptId = id, studentId = id, studentName = name, studentPic = null,
        amount = amt, label = label, date = daysAgo(ago))
// Batch card for today; `start` (minutes after midnight) is optional, and no weekday mask means
// it runs every day.
private fun batch(id: Int, name: String, total: Int, start: Int?, marked: Boolean) =
    BatchToday(batchId = id, name = name, students = total, startMinutes = start, activeDays = null,
        marked = marked)

// Pattern 1 — FEES ONLY.
private fun feesOnly() = HomeInputs(
    today = today,
    usage = HomeUsage(feeDays = 9, receiptCount = 19),
    counts = TodayCounts(
        activeStudents = 26, activeBatches = 3,
        lastPaymentDate = today,
        paidToday = 2_000.0, paidThisMonth = 38_000.0),
    batches = listOf(batch(1, "Class 10", 12, null, false), batch(2, "Class 9", 14, null, false)),
    payments = listOf(
        pay(1, "Aditi Saxena", 2_000.0, FeeLabel.Months(LocalDate(today.year, 9, 1), LocalDate(today.year, 10, 1)), 0),
        pay(2, "Isha Rao", 1_000.0, FeeLabel.Months(LocalDate(today.year, 10, 1), null), 1),
        pay(3, "Ayaan Khan", 1_500.0, FeeLabel.OneTime, 3)),
    absentStreakStudents = 0,
    setup = setupDone,
)

// Pattern 2 — ATTENDANCE ONLY.
private fun attendanceOnly() = HomeInputs(
    today = today,
    usage = HomeUsage(attendanceDays = 24),
    counts = TodayCounts(
        activeStudents = 90, activeBatches = 5,
        present = 16, absent = 2,
        activeStaff = 23, staffPresent = 16, staffMarked = 16,
        present30 = 1_766, counted30 = 2_608,
        lastAttendanceDate = today),
    batches = listOf(
        batch(1, "11th Accounts", 32, 480, false),
        batch(2, "12th Accounts", 56, 480, false),
        batch(3, "Management Accounting", 3, null, false),
        batch(4, "CA Foundation", 18, 600, true),
        batch(5, "Tally", 12, null, false)),
    payments = emptyList(),
    absentStreakStudents = 6,
    setup = setupDone,
)

// Pattern 3 — Attendance + Fees + Staff (the core use case).
internal fun core() = HomeInputs(
    today = today,
    usage = HomeUsage(attendanceDays = 26, feeDays = 20, receiptCount = 22,
        staffAttendanceDays = 20),
    counts = TodayCounts(
        activeStudents = 156, activeBatches = 6, present = 62, absent = 8,
        activeStaff = 142, staffPresent = 9, staffMarked = 14,
        present30 = 3_400, counted30 = 3_950, lastAttendanceDate = today,
        lastPaymentDate = today, paidToday = 7_200.0, paidThisMonth = 75_500.0),
    batches = listOf(
        batch(1, "Class 10-A", 40, null, true),
        batch(2, "Class 9 Maths", 32, null, false),
        batch(3, "Class 8", 28, null, false),
        batch(4, "Class 7", 30, null, true)),
    payments = listOf(
        pay(1, "Aarav Patel", 6_000.0, FeeLabel.Instalment("Installment #2"), 0),
        pay(2, "Kabir Mehta", 1_200.0, FeeLabel.Months(LocalDate(today.year, 10, 1), null), 0),
        pay(3, "Jiya Patel", 5_500.0, FeeLabel.Instalment("Installment #3"), 1)),
    absentStreakStudents = 8,
    setup = setupDone,
)

/** The institute HomeScreen state (core pattern), for the screen-based demo shot. */
fun homeShotState(): HomeUiState = state(core())

// Pattern 4 — BUSY SCHOOL DAY: many students and batches.
private fun busySchool() = HomeInputs(
    today = today,
    usage = HomeUsage(attendanceDays = 30, feeDays = 25, receiptCount = 468,
        staffAttendanceDays = 19, homeworkDays = 24, expenseCount = 3),
    counts = TodayCounts(
        activeStudents = 977, activeBatches = 23, present = 57,
        activeStaff = 443, staffPresent = 68, staffMarked = 78,
        present30 = 13_048, counted30 = 15_957, lastAttendanceDate = today,
        lastPaymentDate = daysAgo(1), paidThisMonth = 4_932_000.0),
    batches = listOf(
        batch(1, "GRADE 10", 28, 480, false),
        batch(2, "GRADE 2A", 60, 480, false),
        batch(3, "GRADE 3A", 44, 480, false),
        batch(4, "GRADE 4B", 41, 480, false),
        batch(5, "GRADE 1A", 57, 480, true)),
    payments = listOf(
        pay(1, "Saanvi Kulkarni", 14_000.0, FeeLabel.Course, 1),
        pay(2, "Advait Singh", 30_000.0, FeeLabel.Course, 1),
        pay(3, "Myra Reddy", 10_000.0, FeeLabel.Course, 1)),
    absentStreakStudents = 84,
    setup = setupDone,
)

// Pattern 5 — QUIET DAY: no batches or payments today, last attendance 44 days ago.
private fun quiet() = HomeInputs(
    today = today,
    usage = HomeUsage(homeworkDays = 6),
    counts = TodayCounts(
        activeStudents = 210, activeBatches = 11,
        lastAttendanceDate = daysAgo(44)),
    batches = emptyList(),
    payments = emptyList(),
    absentStreakStudents = 0,
    setup = setupDone,
)

// Pattern 6 — FIRST DAY / empty, with only the first setup step (a batch) done.
private fun firstDay() = HomeInputs(
    today = today,
    usage = HomeUsage(),
    counts = TodayCounts(activeBatches = 1),
    batches = emptyList(),
    payments = emptyList(),
    absentStreakStudents = 0,
    setup = FirstDaySteps(hasBatch = true, hasStudents = false, hasAttendance = false, hasFee = false),
)

/**
 * Development-only demo screenshots: the demo entry surfaces and the real
 * HomeScreen for a demo admin and a member card, in light and dark mode.
 */
fun demoScreenshots() {
    val group = "demo"

    // Demo admin: the sample admin with a demo institute code.
    val demoAdmin = SampleInstitute.adminUser as User.AdminUser
    // The cast throws unless SampleInstitute.adminUser is a User.AdminUser. The demo code goes on
    // a copy of the admin, so other renders that pass SampleInstitute.adminUser do not get it.
    val demoAdminUser = User.AdminUser(
        demoAdmin.admin.copy(instituteCode = DemoAccount.INSTITUTE_CODE))

    // This loop follows the same pattern as ui2Screenshots: a light pass, then a dark pass with
    // the "_dark" suffix.
    for (dark in listOf(false, true)) {
        val sfx = if (dark) "_dark" else ""
        // ── Demo entry surfaces ──
        renderToFile("01_LoginChoice$sfx", group, heightDp = 1100, darkTheme = dark) {
            // The entry surfaces are rendered without a user argument, unlike the HomeScreen shots
            // below.
            WelcomeScreen(uiState = WelcomeUiState(), interActor = fakeInterActor<WelcomeInterActor>())
        }
        // The "02", "02b" and "02c" prefixes keep the three sheet files next to each other when
        // sorted by name.
        renderToFile("02_DemoRoleSheet$sfx", group, heightDp = 560, darkTheme = dark) {
            DemoRoleSheetContent(onPick = {})
        }
        renderToFile("02b_DemoTypeSheet$sfx", group, heightDp = 900, darkTheme = dark) {
            DemoTypeSheetContent(DemoAccount.KNOWN, lastType = null, onPick = {})
        }
        renderToFile("02c_DemoRoleSheet_School$sfx", group, heightDp = 640, darkTheme = dark) {
            DemoRoleSheetContent(onPick = {}, demo = DemoAccount.KNOWN[1], onChangeType = {})
        }

        // ── Demo HomeScreen for the demo admin ──
        renderToFile("03_Home_Demo$sfx", group, heightDp = 900, darkTheme = dark, user = demoAdminUser, settleMs = 300L) {
            // This is the same core state as "03_Home_AttendanceFeesStaff" in the ui2 group. Only
            // the user differs, because this shot uses the demo admin.
            HomeScreen(homeShotState(), fakeInterActor<HomeInterActor>())
        }
        // Member-card state on top of the core pattern.
        val member = MemberMatchDto(true, "Shree Vidya Classes", "SVC7K2", kind = "staff")
        // No user is passed here, unlike the demo admin shot above, so only the memberMatch field
        // sets this card apart.
        renderToFile("04_Home_MemberCard$sfx", group, heightDp = 900, darkTheme = dark, settleMs = 300L) {
            // Because core() is built again here, the dates come from the current day just like
            // the other shots. Only memberMatch differs from homeShotState().
            HomeScreen(state(core()).copy(memberMatch = member), fakeInterActor<HomeInterActor>())
        }
    }
}
