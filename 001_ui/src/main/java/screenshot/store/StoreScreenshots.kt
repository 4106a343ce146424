/*
 * Renders the store screenshots of the admin and parent apps to image files by giving the real
 * screens hand-built UI states and fake interactors. main starts Koin with shotModule first, then
 * reads STORE_SET: "pane" and "windows" also load the app's shared and platform modules, and each
 * of the five named sets runs its own function and returns. With no matching STORE_SET it renders
 * the default set: eight marketing-framed images through framed, then plain admin and parent
 * images through shot, all at the same dp size and scale. The state builders take their dates from
 * SampleInstitute.today, so month labels, receipt dates and relative times move with that date and
 * stay consistent with one another.
 */
package screenshot.store

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import data.domain.model.Announcement
import data.domain.model.PeriodDefinition
import data.domain.model.TimetableSlot
import data.domain.useCaseModel.AnnouncementFeedItem
import data.localDb.dao.DatabaseDao
import data.localDb.entity.ChatMessageEntity
import data.localDb.entity.ConversationEntity
import data.localDb.entity.OnlineLectureEntity
import data.localDb.enumPackage.PaymentMode
import data.network.dto.AwardBadgeDto
import di.platFormModule
import di.sharedModule
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import navigation.Navigator
import repository.NoticeRepository
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import screenshot.fakeInterActor
import screenshot.homeShotState
import screenshot.renderToFile
import ui.attendance.MarkAttendanceScreen
import ui.awards.manage.AwardBadgesScreen
import ui.awards.manage.AwardBadgesUiState
import ui.awards.studentAwards.StudentAwardsScreen
import ui.awards.studentAwards.StudentAwardsUiState
import ui.chat.chatDetail.ChatDetailScreen
import ui.chat.chatDetail.ChatDetailUiState
import ui.chat.chatList.ChatListContent
import ui.chat.chatList.ChatListUiState
import ui.chatTools.detail.ChatToolsUiState
import ui.home.HomeScreen
import ui.insights.AttendanceInsights
import ui.insights.AttentionItem
import ui.insights.AttentionLevel
import ui.insights.BatchAttendance
import ui.insights.BatchMoney
import ui.insights.DueBucket
import ui.insights.ExamInsights
import ui.insights.HealthSummary
import ui.insights.InsightsScreen
import ui.insights.InsightsTab
import ui.insights.InsightsUiState
import ui.insights.InstituteInsights
import ui.insights.MoneyInsights
import ui.insights.MonthPair
import ui.insights.NamedValue
import ui.insights.PercentPoint
import ui.insights.StudentInsights
import ui.insights.StudentTrend
import ui.institute.InstituteSection
import ui.institute.InstituteTabFrame
import ui.kit.KitChartSwitch
import ui.notices.composer.NoticeComposerScreen
import ui.notices.composer.NoticeComposerUiState
import ui.notices.student.StudentNoticeStripViewModel
import ui.onlineLecture.lectureList.LectureTab
import ui.onlineLecture.lectureList.OnlineLectureListScreen
import ui.onlineLecture.lectureList.OnlineLectureListUiState
import ui.revenue.RevenueSection
import ui.revenue.RevenueTabFrame
import ui.revenue.collected.CollectedScreen
import ui.revenue.collected.CollectedUiState
import ui.revenue.dues.DuesScreen
import ui.revenue.dues.DuesUiState
import ui.startUp.intro.SampleInstitute
import ui.startUp.intro.attendanceState
import ui.startUp.intro.awardsDto
import ui.startUp.intro.childBatch
import ui.startUp.intro.studentHomeState
import ui.student.StudentsScreen
import ui.student.StudentsUiState
import ui.studentApp.announcements.StudentAnnouncementsScreen
import ui.studentApp.announcements.StudentAnnouncementsUiState
import ui.studentApp.exams.ExamItem
import ui.studentApp.exams.StudentExamsScreen
import ui.studentApp.exams.StudentExamsUiState
import ui.studentApp.exams.UpcomingExamDisplayItem
import ui.studentApp.fees.StudentFeesScreen
import ui.studentApp.fees.StudentFeesUiState
import ui.studentApp.home.StudentHomeScreen
import ui.studentApp.homework.HomeworkItem
import ui.studentApp.homework.HomeworkStatus
import ui.studentApp.homework.StudentHomeworkScreen
import ui.studentApp.homework.StudentHomeworkUiState
import ui.studentApp.timetable.StudentBatchTimetable
import ui.studentApp.timetable.StudentTimetableScreen
import ui.studentApp.timetable.StudentTimetableUiState
import ui.theme.LocalSharePrefHelper
import utils.DateFormat
import utils.InMemorySettings
import utils.SharePref
import utils.User
import utils.getStringFromDate

/**
 * Render size in dp, passed by both shot and framed to every renderToFile call here, so the plain
 * and framed images share one canvas size.
 */
private const val W_DP = 384
private const val H_DP = 683
private const val SCALE = 2.8125f // 384dp * 2.8125 = 1080px

/**
 * Group name for every plain shot; framed shots pass "store_framed" instead, so the two kinds are
 * written under different groups.
 */
private const val GROUP = "store"

/**
 * The single reference day: month labels, fee receipts, dues and the dues and collected states all
 * read it, which keeps the screens in step with each other.
 */
private val today: LocalDate = SampleInstitute.today

// Three-letter month labels ("Jan"), oldest first, ending with the current month.
private val last6Months = (5 downTo 0).map {
    // Example of the label step: month.name gives the enum name in capitals, such as "MARCH", so
    // take(1) yields "M" and substring(1, 3).lowercase() yields "ar", giving "Mar".
    val m = today.minus(DatePeriod(months = it)).month.name
    m.take(1) + m.substring(1, 3).lowercase()
}

/**
 * Same construction over twelve months, with index 0 the month eleven months back; the insights
 * series below use that index to derive their sample numbers.
 */
private val last12Months = (11 downTo 0).map {
    val m = today.minus(DatePeriod(months = it)).month.name
    m.take(1) + m.substring(1, 3).lowercase()
}

/**
 * Renders one plain screenshot into GROUP at the fixed size and scale, signed in as user; unlike
 * framed it passes no settleMs, so renderToFile's default applies.
 */
private fun shot(name: String, user: User, content: @Composable () -> Unit) {
    renderToFile(name, GROUP, W_DP, H_DP, scale = SCALE, user = user, content = content)
}

/** The dependencies the rendered screens resolve through Koin, in both screenshot programs. */
internal val shotModule = module {
    // single keeps one instance for the whole run, so every screen that resolves SharePref from
    // Koin gets the same object.
    single { SharePref(InMemorySettings()) }
    single { Navigator() }
    // The parent home's notice strip takes its view model from Koin. With no student
    // signed in to this SharePref the strip stays empty and never calls these fakes.
    single<NoticeRepository> { fakeInterActor() }
    // Both fakes come from fakeInterActor, so the strip's view model can be built without a real
    // database or network behind it.
    single<DatabaseDao> { fakeInterActor() }
    // Each get() is resolved from the singles above when the strip asks Koin for its view model;
    // viewModel hands each owner its own instance rather than one shared singleton.
    viewModel { StudentNoticeStripViewModel(get(), get(), get(), get()) }
}

/**
 * Order matters here: Koin must be started before any screen renders, and before loadKoinModules,
 * which adds modules to the running Koin.
 */
fun main() {
    // Bind the dependencies the rendered screens resolve through Koin.
    startKoin {
        modules(shotModule)
    }

    // STORE_SET selects one of the alternative screenshot sets instead of the default one.
    // The pane and windows sets show the real detail pane, whose pages take the app's own view
    // models, so those sets load the app's modules (database in user.home) as well.
    if (System.getenv("STORE_SET") in setOf("pane", "windows")) loadKoinModules(listOf(sharedModule, platFormModule))
    // Each named set returns right after rendering, so the default framed and plain images are not
    // rendered on top of it.
    if (System.getenv("STORE_SET") == "listing") {
        listingScreenshots()
        return
    }
    if (System.getenv("STORE_SET") == "pane") {
        paneListingScreenshots()
        return
    }
    if (System.getenv("STORE_SET") == "windows") {
        windowsListingScreenshots()
        return
    }
    if (System.getenv("STORE_SET") == "kiosk") {
        kioskListingScreenshots()
        return
    }
    if (System.getenv("STORE_SET") == "website") {
        websiteScreenshots()
        return
    }

    // ── Marketing-framed designs ──
    framed(
        "01_Insights", "Smart insights", "Know Exactly How Your\nInstitute Is Doing", "📊", "🧮", "📈"
    ) { insightsShot(InsightsTab.Overview) }
    // The framed images reuse the same shot builders as the plain images below, so changing one
    // builder, such as dashboardShot, changes both kinds of image.
    framed(
        "02_Dashboard", "Dashboard", "Your Whole Institute,\nAt A Glance", "🏫", "📅", "🎓"
    ) { dashboardShot() }
    framed(
        "03_FeeCollection", "Fee collection", "Every Rupee Collected,\nCash, UPI Or Online", "💰", "🧾", "💳"
    ) { feesShot() }
    framed(
        "04_DueFees", "Due fees", "See Who Owes What, Late\nFees Added Automatically", "⏰", "📒", "🧮"
    ) { duesShot() }
    framed(
        "05_Growth", "Growth", "Watch Your Collection\nGrow Month By Month", "📈", "🎓", "💰"
    ) { earningsShot(true) }
    // The empty setup only re-provides the current SharePref around the composer and leaves its
    // values unchanged.
    framed(
        "06_SmartNotices", "Smart notices", "Exam, Holiday And Fee\nNotices Parents Actually Read", "📣", "📝", "🏖️"
    ) { withSharePref({}) { NoticeComposerScreen(NoticeComposerUiState(), fakeInterActor()) } }
    framed(
        "07_ParentChat", "Parent chat", "Talk To Parents Without\nSharing Your Number", "💬", "📱", "✏️"
    ) { chatDetailShot() }
    // The awards frame shows the admin's badge list from schoolStylingShot, not the parent's
    // awards screen.
    framed(
        "08_Awards", "Awards & badges", "Reward Students,\nParents See It Instantly", "🏆", "🥇", "⭐"
    ) { schoolStylingShot() }

    // ── Plain screenshots: admin app, then the parent app ──
    shot("01_AdminDashboard", SampleInstitute.adminUser) { dashboardShot() }
    // Each admin image is rendered signed in as adminUser; the parent images further down switch
    // to childUser.
    shot("02_StudentList", SampleInstitute.adminUser) { studentsShot() }
    shot("03_MarkAttendance", SampleInstitute.adminUser) {
        // Attendance marking is wrapped the same way as the notice composer, with an empty setup.
        withSharePref({}) { MarkAttendanceScreen(attendanceState(), fakeInterActor()) }
    }
    shot("04_Earnings", SampleInstitute.adminUser) { earningsShot(false) }
    shot("05_EarningsChart", SampleInstitute.adminUser) { earningsShot(true) }
    shot("06_DueFees", SampleInstitute.adminUser) { duesShot() }
    shot("07_InsightsOverview", SampleInstitute.adminUser) { insightsShot(InsightsTab.Overview) }
    shot("08_InsightsFees", SampleInstitute.adminUser) { insightsShot(InsightsTab.Fees) }
    shot("09_InsightsAttendance", SampleInstitute.adminUser) { insightsShot(InsightsTab.Attendance) }
    // The chat list content is rendered on its own, without a tab frame around it.
    shot("10_ChatList", SampleInstitute.adminUser) { ChatListContent(chatListState(), fakeInterActor()) }
    shot("11_ChatWithParent", SampleInstitute.adminUser) { chatDetailShot() }
    shot("12_OnlineClasses", SampleInstitute.adminUser) { OnlineLectureListScreen(lecturesState(), fakeInterActor()) }

    // The parent-app images render signed in as the child user, with states built by the functions
    // at the end of this file.
    shot("20_ParentHome", SampleInstitute.childUser) { StudentHomeScreen(studentHomeState(), fakeInterActor()) }
    shot("21_ParentFees", SampleInstitute.childUser) { StudentFeesScreen(studentFeesState(), fakeInterActor()) }
    shot("22_ParentTimetable", SampleInstitute.childUser) { StudentTimetableScreen(timetableState(), fakeInterActor()) }
    shot("23_ParentExams", SampleInstitute.childUser) { StudentExamsScreen(examsState(), fakeInterActor()) }
    shot("24_ParentHomework", SampleInstitute.childUser) { StudentHomeworkScreen(homeworkState(), fakeInterActor()) }
    shot("25_ParentAwards", SampleInstitute.childUser) { StudentAwardsScreen(awardsState(), fakeInterActor()) }
    shot("26_ParentAnnouncements", SampleInstitute.childUser) {
        StudentAnnouncementsScreen(announcementsState(), fakeInterActor())
    }

    // Printed only after every default render has returned; the named sets return earlier and
    // never reach it.
    println("store screenshots done")
}

/**
 * One marketing-framed screenshot to the `store_framed` group: the [tag] and [headline]
 * copy, three emoji props placed around the phone, and the live [content] screen.
 */
private fun framed(
    name: String, tag: String, headline: String, prop1: String, prop2: String, prop3: String,
    content: @Composable () -> Unit,
) {
    // Every framed image renders signed in as adminUser whatever its screen, with settleMs of
    // 1500. The three Prop entries use fixed numbers per slot, so prop1, prop2 and prop3 land in
    // the same places on every framed image, and only the emoji changes.
    renderToFile(name, "store_framed", W_DP, H_DP, scale = SCALE,
        user = SampleInstitute.adminUser, settleMs = 1500, content = {
            StoreFrame(tag, headline, listOf(
                Prop(prop1, 30.dp, 8.dp, 62.dp, -14f, 1.dp),
                Prop(prop2, -12.dp, 262.dp, 68.dp, 16f, 1.5.dp),
                Prop(prop3, 318.dp, 468.dp, 60.dp, 12f, 1.dp),
            ), content)
        },
    )
}

/** The Collected revenue tab, with its chart switch set to [chart]. */
@Composable
private fun earningsShot(chart: Boolean) {
    // Both earnings images share feesShot as content and differ only in the switch state; the
    // switch gets an empty callback, so tapping it changes nothing.
    RevenueTabFrame(
        sections = RevenueSection.entries, shown = RevenueSection.Collected,
        chart = KitChartSwitch(chart, {}),
        content = { feesShot() },
    )
}

/**
 * Passes no chart switch for the Dues tab. Unlike its siblings it is not private, so it can be
 * called from outside this file.
 */
@Composable
fun duesShot() = RevenueTabFrame(
    sections = RevenueSection.entries, shown = RevenueSection.Dues, chart = null,
    content = {
        DuesScreen(
            DuesUiState(batches = SampleInstitute.batchListItems(), today = today,
                dues = SampleInstitute.dues, isLoading = false),
            fakeInterActor(),
        )
    },
)

/** The Collected screen: the same day and batches as the dues shot, with the recent receipts. */
@Composable
private fun feesShot() = CollectedScreen(
    CollectedUiState(today = today, receipts = SampleInstitute.recentReceipts,
        batches = SampleInstitute.batchListItems(), isLoading = false),
    fakeInterActor(),
)

/** The insights screen opened on [tab]. */
@Composable
private fun insightsShot(tab: InsightsTab) = InsightsScreen(fakeInterActor(), insightsState(tab))

/** The admin's home dashboard. */
@Composable
private fun dashboardShot() = HomeScreen(homeShotState(), fakeInterActor())

/** The Students section of the Institute tab, one row per sample student. */
@Composable
private fun studentsShot() = InstituteTabFrame(InstituteSection.entries, InstituteSection.Students) {
    // Every sample student becomes one row through searchItem; canAdd = true renders the screen in
    // its add-enabled state.
    StudentsScreen(
        StudentsUiState(students = SampleInstitute.students.map { SampleInstitute.searchItem(it) },
            batches = SampleInstitute.batchListItems(), canAdd = true, isLoading = false),
        fakeInterActor(),
    )
}

/** The open chat with a parent. */
@Composable
private fun chatDetailShot() =
    ChatDetailScreen(chatDetailState(), fakeInterActor(), ChatToolsUiState(), fakeInterActor())

/** The award badges the school gives, with how often each was given. */
@Composable
private fun schoolStylingShot() = AwardBadgesScreen(
    AwardBadgesUiState(
        isLoading = false,
        badges = listOf(
            AwardBadgeDto(1, 1, "Star Performer", 42), AwardBadgeDto(2, 2, "Perfect Attendance", 18),
            AwardBadgeDto(3, 4, "Most Improved", 9), AwardBadgeDto(4, 5, "Helping Hand", 5),
            AwardBadgeDto(5, 6, "Test Topper", 31), AwardBadgeDto(6, 17, "Best Project", 12),
            AwardBadgeDto(7, 8, "Speed Reader", 7), AwardBadgeDto(8, 9, "Maths Wizard", 22),
        ),
        canAdd = true,
    ),
    fakeInterActor(),
)

/** Renders [content] with the render's SharePref after [setup] has been applied to it. */
@Composable
private fun withSharePref(setup: SharePref.() -> Unit, content: @Composable () -> Unit) {
    // Reads whichever SharePref the render provides; which instance that is depends on
    // renderToFile.
    val current = LocalSharePrefHelper.current
    // remember is keyed on that instance, so setup runs once per SharePref rather than on every
    // recomposition; apply runs setup on that very object and returns it, so the change is made to
    // the provided instance, not to a copy.
    val pref = remember(current) { current.apply(setup) }
    CompositionLocalProvider(LocalSharePrefHelper provides pref) { content() }
}

/** A fully-settled [InsightsUiState] built by hand, opened on [tab]. */
internal fun insightsState(tab: InsightsTab): InsightsUiState {
    // All figures are fixed literals; the month series below are the only values derived, from the
    // month-label lists.
    val summary = HealthSummary(
        enrolledNow = 236, enrolledMonthAgo = 228, collectedThisMonth = 441_200.0,
        collectedLastMonth = 408_600.0, attendanceThisMonth = 89.0, attendanceLastMonth = 87.0,
        totalDue = 128_500.0, studentsWithDue = 42,
    )

    val attention = listOf(
        AttentionItem(
            AttentionLevel.High, "6 students absent 3+ days in a row",
            "Call their parents before it becomes a habit.",
        ),
        AttentionItem(
            AttentionLevel.Medium, "₹38,400 overdue for more than 60 days",
            "8 students — send a reminder from Due Fees.",
        ),
        AttentionItem(
            AttentionLevel.Medium, "Spoken English attendance fell to 81%",
            "Down from 90% last month.",
        ),
    )

    // Worked values: index 0 gives thisYear 380,000 and lastYear 330,000; index 2 gives 380,000 +
    // 18,000 + (74,000 % 60,000 = 14,000) = 412,000 against 330,000 + (58,000 % 50,000 = 8,000) =
    // 338,000; index 11 gives 526,000 against 349,000. The modulo terms keep the line uneven while
    // the index * 9,000 term keeps it rising overall.
    val monthly = last12Months.mapIndexed { index, label ->
        MonthPair(
            label,
            thisYear = 380_000.0 + index * 9_000 + (index * 37_000) % 60_000,
            lastYear = 330_000.0 + (index * 29_000) % 50_000,
        )
    }
    val earnings = MoneyInsights(
        monthly = monthly,
        collectedThisYear = 4_380_000.0, collectedLastYearSamePeriod = 3_910_000.0,
        expectedMonthly = 540_000.0,
        batchPotential = listOf(
            BatchMoney("Class 10 - Science", 155_000.0, 142_500.0, 62),
            BatchMoney("Class 12 - Commerce", 138_000.0, 126_000.0, 46),
            BatchMoney("JEE Foundation", 126_000.0, 112_500.0, 28),
            BatchMoney("Class 8 - Maths", 69_000.0, 61_500.0, 46),
            BatchMoney("Spoken English", 52_000.0, 43_900.0, 43),
        ),
        dueAgeing = listOf(
            DueBucket("Under 30 days", 61_200.0, 24),
            DueBucket("30–60 days", 28_900.0, 10),
            DueBucket("Over 60 days", 38_400.0, 8),
        ),
        topDues = listOf(
            NamedValue("Atharv Jain", "₹13,950"), NamedValue("Arjun Mehta", "₹5,200"),
            NamedValue("Sai Krishnan", "₹2,500"),
        ),
        latePayers = listOf(
            NamedValue("Atharv Jain", "4 of 6 months late"),
            NamedValue("Rohan Verma", "3 of 6 months late"),
        ),
        discountsThisYear = 42_500.0, lateFeeThisYear = 18_300.0,
        scheduledNext3Months = 1_620_000.0, batchMonthLabels = last6Months,
    )

    // Admissions stay between 8 and 21 this year and 6 and 16 last year; for example, index 3
    // gives 8 + 15 % 14 = 9 and 6 + 9 % 11 = 15. Leavers stay between 2 and 5 and between 3 and 7.
    val admitted = last12Months.mapIndexed { index, label -> MonthPair(label, 8.0 + (index * 5) % 14, 6.0 + (index * 3) % 11) }
    val left = last12Months.mapIndexed { index, label -> MonthPair(label, 2.0 + index % 4, 3.0 + index % 5) }
    // The arguments are positional, so their order must match StudentInsights' constructor;
    // reordering its parameters would silently move these numbers into other fields.
    val students = StudentInsights(
        admitted, left, 142, 118, 37, 91.0, 84.0, 14.2, 38_500.0,
        SampleInstitute.batches.map {
            // Each batch gets a count derived from its id; id 1 gives "43" and id 4 gives "52".
            NamedValue(it.name, "${40 + it.id * 3}")
        },
        131, 117, 214, 142,
    )

    // Monthly attendance runs 86, 93, 92, 91, 90, 89 for indexes 0 to 5, since (index * 7) % 8
    // gives 0, 7, 6, 5, 4, 3.
    val attendance = AttendanceInsights(
        monthly = last6Months.mapIndexed { index, label ->
            PercentPoint(label, 86.0 + (index * 7) % 8)
        },
        weekday = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat").mapIndexed { index, d ->
            PercentPoint(d, listOf(94.0, 93.0, 91.0, 92.0, 89.0, 84.0)[index])
        },
        batchRanking = listOf(
            BatchAttendance("JEE Foundation", 96.0, 94.0),
            BatchAttendance("Class 10 - Science", 93.0, 91.0),
            BatchAttendance("Class 12 - Commerce", 91.0, 92.0),
            BatchAttendance("Class 8 - Maths", 89.0, 86.0),
            BatchAttendance("Spoken English", 81.0, 90.0),
        ),
        falling = listOf(
            StudentTrend("Kabir Rao", before = 95.0, now = 72.0),
            StudentTrend("Pooja Raval", before = 91.0, now = 74.0),
        ),
    )

    // Batch averages rise with the batch id: id 1 gives 72.0 and id 4 gives 84.0.
    val exams = ExamInsights(
        resultsCount = 412,
        batchAverages = SampleInstitute.batches.map { PercentPoint(it.name, 68.0 + it.id * 4) },
        toppers = listOf(
            NamedValue("Aditi Kapoor", "96%"), NamedValue("Aarav Shah", "94%"),
            NamedValue("Saanvi Nair", "93%"),
        ),
        improved = listOf(StudentTrend("Kabir Rao", before = 64.0, now = 81.0)),
        slipping = listOf(StudentTrend("Yash Chauhan", before = 79.0, now = 58.0)),
        subjects = listOf(
            PercentPoint("Maths", 76.0), PercentPoint("Science", 81.0),
            PercentPoint("English", 84.0),
        ),
        attendanceEffect = 84.0 to 61.0,
    )

    // The leading false is positional; the assembled insights and the requested tab are named.
    return InsightsUiState(false, insights = InstituteInsights(
        summary, attention, earnings, students, attendance, exams,
    ), tab = tab)
}

/**
 * A non-null batch makes a "batch" conversation with no other-user type or id; otherwise it is
 * "direct", and the conversation id doubles as the other user's id. lastMessageAt comes from
 * SampleInstitute.secondsAgo applied to minutesAgo.
 */
private fun conversation(
    id: Int, name: String?, batch: Pair<Int, String>?, last: String,
    minutesAgo: Int, unread: Int,
) = ConversationEntity(
    conversationId = id, adminId = 1, conversationType = if (batch != null) "batch" else "direct",
    otherUserType = if (batch != null) null else "student",
    otherUserId = if (batch != null) null else id, otherUserName = name, otherUserPic = null,
    batchId = batch?.first, batchName = batch?.second,
    lastMessageText = last, lastMessageAt = SampleInstitute.secondsAgo(minutesAgo),
    unreadCount = unread, isDeleted = false, lastModified = 0L,
)

/** A dense inbox with unread counts, spanning minutes to days. */
private fun chatListState(): ChatListUiState {
    // Ages run from 4 to 2000 minutes, and only conversations 1 and 3 carry unread counts; the
    // batch rows take their pictures from batchImages, keyed by batch id.
    return ChatListUiState(
        conversations = listOf(
            conversation(1, "Aarav Shah", null, "Thank you sir, he will be there on time 🙏", 4, 2),
            conversation(2, null, 1 to "Class 10 - Science", "Physics test on Monday — Chapter 4 & 5", 22, 0),
            conversation(3, "Diya Patel", null, "Can I get last week's notes?", 48, 1),
            conversation(4, null, 4 to "JEE Foundation", "Doubt session moved to 5 PM today", 95, 0),
            conversation(5, "Reyansh Gupta", null, "Fee paid via UPI, please check", 180, 0),
            conversation(6, "Kavya Reddy", null, "She is unwell today, will not come", 300, 0),
            conversation(7, null, 2 to "Class 12 - Commerce", "Board exam timetable shared 📄", 1440, 0),
            conversation(8, "Ishaan Malhotra", null, "Okay, noted", 2000, 0),
        ),
        batchImages = SampleInstitute.batches.associate { it.id to it.image },
        isLoading = false,
    )
}

/**
 * Fields are positional: the flag picks both the sender type ("admin" or "student") and the sender
 * name, and the same secondsAgo value fills both timestamp fields.
 */
private fun message(id: Long, fromAdmin: Boolean, text: String, minutesAgo: Int) = ChatMessageEntity(
    id, 1, if (fromAdmin) "admin" else "student", 1, "text", text, null, null, null, null,
    null, null, if (fromAdmin) SampleInstitute.admin.name else "Aarav Shah", null, null,
    SampleInstitute.secondsAgo(minutesAgo), SampleInstitute.secondsAgo(minutesAgo), true, 0L,
)

/** A short conversation between the admin and a parent. */
private fun chatDetailState(): ChatDetailUiState {
    // Messages run oldest first, from 95 down to 4 minutes ago; the last one has the same text and
    // age as conversation 1 in the chat list, so the two images agree.
    return ChatDetailUiState(
        conversationId = 1, conversationType = "direct", otherUserName = "Aarav Shah", lastSeen = "Online",
        messages = listOf(
            message(1, false, "Good morning sir. Aarav was absent yesterday, he had a fever.", 95),
            message(2, true, "Good morning! Hope he is feeling better now.", 90),
            message(3, true, "I've shared yesterday's Physics notes in Study Material. Please ask him to go through Chapter 4.", 89),
            message(4, false, "Yes, much better now. Thank you so much 😊", 60),
            message(5, true, "Great. Reminder: unit test is on Monday at 8 AM.", 10),
            message(6, false, "Thank you sir, he will be there on time 🙏", 4),
        ),
        isLoading = false,
        isAdmin = true,
    )
}

/**
 * A negative minutesAgo turns secondsAgo into a future time, so hoursAhead 2 passes -120; the
 * result is multiplied by 1000 for every time field of the entity. The id fills the lecture id,
 * the third field and the room name, such as "room-1".
 */
private fun lecture(id: Int, title: String, teacher: String, batch: Int, hoursAhead: Int, minutes: Int, desc: String?) =
    SampleInstitute.secondsAgo(-hoursAhead * 60).let {
        OnlineLectureEntity(
            id, 1, id, teacher, batch, null, title, desc, "BATCH", (it * 1000),
            minutes, "SCHEDULED", "room-$id",
            null, null, null, null, (it * 1000), (it * 1000), 0L,
        )
    }

/** A handful of upcoming lectures for the online classes screenshot. */
private fun lecturesState(): OnlineLectureListUiState {
    // The UPCOMING tab fits the data, since every lecture is scheduled 2 to 50 hours ahead.
    val tab = LectureTab.UPCOMING
    return OnlineLectureListUiState(lectures = listOf(
        lecture(1, "Physics — Laws of Motion", "Anjali Sharma", 1, 2, 60, "Newton's three laws with solved numericals"),
        lecture(2, "Accounts — Partnership Final Accounts", "Vikram Iyer", 2, 5, 45, null),
        lecture(3, "JEE Maths — Quadratic Equations", "Rahul Desai", 4, 26, 90, "Practice set + doubt solving"),
        lecture(4, "English — Group Discussion Practice", "Priya Nair", 5, 50, 60, null),
    ), selectedTab = tab)
}

/** The ward's last five monthly fee receipts. */
fun studentFeesState(): StudentFeesUiState {
    // For monthIndex 1 to 5, each receipt is dated that many months back plus two days; even
    // indexes pay in cash and odd ones in the app, so months 1, 3 and 5 are in-app and 2 and 4 are
    // cash.
    val child = SampleInstitute.child
    return StudentFeesUiState(
        receipts = (1..5).map { monthIndex ->
            SampleInstitute.receipt(
                id = monthIndex, s = child,
                paidOn = today.minus(DatePeriod(months = monthIndex)).plus(DatePeriod(days = 2)),
                mode = if (monthIndex % 2 == 0) PaymentMode.Cash else PaymentMode.InAppPayment,
                monthsAgo = monthIndex,
            )
        },
        batchStudentItems = listOf(childBatch()),
    )
}

/** The ward's weekly timetable in their own batch. */
private fun timetableState(): StudentTimetableUiState {
    // Yields six periods with ids 1 to 6; the break sits at position 2 with 15 minutes and is
    // flagged as a break, and the others last 45 minutes.
    val batch = SampleInstitute.batchOf(SampleInstitute.child)
    val periods = listOf("Period 1", "Period 2", "Break", "Period 3", "Period 4", "Period 5").mapIndexed { index, name ->
        PeriodDefinition(
            index + 1, 1, batch.id, name,
            if (name == "Break") 15 else 45, name == "Break", index, 0L,
        )
    }
    // Subjects and teachers share keys 1 to 5, the same numbers the slots below carry.
    val subjects = mapOf(1 to "Mathematics", 2 to "Physics", 3 to "Chemistry", 4 to "Biology", 5 to "English")
    val teachers = mapOf(1 to "Rahul Desai", 2 to "Anjali Sharma", 3 to "Vikram Iyer", 4 to "Priya Nair", 5 to "Meena Pillai")

    // The counter sits outside flatMap so slot ids keep rising across days, giving ids 1 to 30 for
    // six days of five periods.
    var slotId = 0
    // Breaks are filtered out before indexing, so index counts only teaching periods; subject =
    // ((day + index) % 5) + 1, so day 1 starts at 2 (Physics) and each later day shifts the
    // rotation by one.
    val slots = (1..6).flatMap { day ->
        periods.filter { !it.isBreak }.mapIndexed { index, period ->
            val subject = ((day + index) % 5) + 1
            slotId += 1
            // The same subject number fills two slot fields, matching the shared keys of the
            // subjects and teachers maps.
            TimetableSlot(slotId, 1, period.periodDefinitionId, null, day, subject, subject, 0L)
        }
    }
    return StudentTimetableUiState(listOf(
        StudentBatchTimetable(batch.id, batch.name, periods, 63, 480, slots, subjects, teachers),
    ))
}

/**
 * One upcoming exam four days ahead, plus five past results a week apart, 6 to 34 days ago, all
 * labelled in DD_MMM_YYYY and tied to the child's batch name.
 */
fun examsState(): StudentExamsUiState {
    val batch = SampleInstitute.batchOf(SampleInstitute.child).name
    val upcoming = SampleInstitute.daysAhead(4)
    fun dateLabel(daysAgo: Int) =
        getStringFromDate(SampleInstitute.daysAgo(daysAgo), DateFormat.DD_MMM_YYYY)

    val upcomingExams = listOf(
        UpcomingExamDisplayItem(
            1, "Physics Unit Test — Ch. 4 & 5", batch,
            getStringFromDate(upcoming, DateFormat.DD_MMM_YYYY),
            upcoming, 50.0, null,
        ),
    )
    return StudentExamsUiState(
        exams = listOf(
            ExamItem(11, dateLabel(6), "Mathematics — Algebra", batch, 47.0, 50.0, true, "Excellent work!", 1, "Unit Tests"),
            ExamItem(12, dateLabel(13), "Chemistry — Chemical Reactions", batch, 41.0, 50.0, true, null, 1, "Unit Tests"),
            ExamItem(13, dateLabel(20), "Biology — Life Processes", batch, 44.0, 50.0, true, null, 1, "Unit Tests"),
            ExamItem(14, dateLabel(27), "English — Grammar", batch, 23.0, 25.0, true, "Very good", 1, "Unit Tests"),
            ExamItem(15, dateLabel(34), "Physics — Light", batch, 38.0, 50.0, true, null, 1, "Unit Tests"),
        ),
        upcomingExams = upcomingExams,
    )
}

/**
 * Homework is dated 0, 1, 2, 4 and 5 days ago, newest first, and covers each status at least once;
 * two items carry a teacher remark.
 */
private fun homeworkState(): StudentHomeworkUiState {
    val batch = SampleInstitute.batchOf(SampleInstitute.child)
    fun dateLabel(daysAgo: Int) =
        getStringFromDate(SampleInstitute.daysAgo(daysAgo), DateFormat.DD_MMM_YYYY)

    return StudentHomeworkUiState(
        homeworkList = listOf(
            HomeworkItem(1, dateLabel(0), batch.name, batch.image, "Maths: Exercise 4.2, questions 1 to 10. Show all steps.", HomeworkStatus.ASSIGNED),
            HomeworkItem(2, dateLabel(1), batch.name, batch.image, "Physics: Write the three laws of motion with one daily-life example each.", HomeworkStatus.SUBMITTED, "Well explained 👍"),
            HomeworkItem(3, dateLabel(2), batch.name, batch.image, "Chemistry: Balance the 15 equations from the worksheet.", HomeworkStatus.SUBMITTED),
            HomeworkItem(4, dateLabel(4), batch.name, batch.image, "English: Essay — 'My Favourite Festival' (300 words).", HomeworkStatus.NOT_SUBMITTED, "Please submit by Monday"),
            HomeworkItem(5, dateLabel(5), batch.name, batch.image, "Biology: Draw and label the human digestive system.", HomeworkStatus.SUBMITTED),
        ),
    )
}

/**
 * Uses the child's name with the shared sample awards; the middle false is positional.
 */
private fun awardsState(): StudentAwardsUiState =
    StudentAwardsUiState(SampleInstitute.child.name, false, awardsDto())

/**
 * Announcements run newest first, from 120 to 5800 minutes ago; each is wrapped as an
 * AnnouncementFeed item, and the trailing false is positional.
 */
fun announcementsState(): StudentAnnouncementsUiState {
    fun announcement(id: Int, title: String, msg: String, minutesAgo: Int) =
        AnnouncementFeedItem.AnnouncementFeed(
            Announcement(id, 1, title, msg, null, "all", null, SampleInstitute.secondsAgo(minutesAgo), true, 0L),
        )

    return StudentAnnouncementsUiState(listOf(
        announcement(1, "Parent–Teacher Meeting on Saturday", "PTM for all batches this Saturday, 10 AM to 1 PM. Report cards will be shared — please attend with your ward.", 120),
        announcement(2, "Diwali Holidays", "The institute will remain closed for Diwali break. Classes resume on Monday. Happy Diwali to all families! 🪔", 1500),
        announcement(3, "Unit Test Timetable Released", "Unit tests start next week. The subject-wise timetable is now in the Exams section of the app.", 2900),
        announcement(4, "New JEE Foundation Batch", "Admissions are open for the new JEE Foundation batch for Class 9 & 10. Limited seats — contact the office.", 5800),
    ), false)
}
