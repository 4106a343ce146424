/*
 * Renders a fixed set of sample app scenes to image files as store listing screenshots, in two
 * framings: tablet and Windows. scenes() builds the sample data and pairs each screen composable
 * with a tint, a headline and an optional detail page. PaneHome lays out each screen as side nav,
 * list area and an optional 520dp detail column. Both entry functions walk the same scene list and
 * write each scene's page into the shared DetailPane.current before its renderToFile call. They
 * clear that value once the loop ends.
 */
package screenshot.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.StaffListItem
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import navigation.AppScreens
import navigation.DetailPane
import navigation.DetailPaneHost
import screenshot.fakeInterActor
import screenshot.homeShotState
import screenshot.renderToFile
import ui.attendance.tab.AttendanceSection
import ui.attendance.tab.AttendanceTabFrame
import ui.attendance.tab.AttendanceTabInterActor
import ui.attendance.tab.AttendanceTabScreen
import ui.attendance.tab.AttendanceTabUiState
import ui.attendance.tab.BatchDay
import ui.batch.BatchDays
import ui.batch.BatchesScreen
import ui.batch.BatchesUiState
import ui.home.HomeInterActor
import ui.home.HomeScreen
import ui.home.HomeSideNav
import ui.home.HomeUiState
import ui.home.model.HomeTab
import ui.institute.InstituteSection
import ui.institute.InstituteTabFrame
import ui.kit.listColumnsFor
import ui.kit.LocalInPane as localInPane
import ui.kit.LocalInTab as localInTab
import ui.kit.LocalListColumns as localListColumns
import ui.revenue.dues.DuesScreen
import ui.revenue.dues.DuesUiState
import ui.settings.featureSettings.FeatureSettingsScreen
import ui.settings.featureSettings.FeatureSettingsUiState
import ui.staff.StaffListScreen
import ui.staff.StaffListUiState
import ui.startUp.intro.SampleInstitute
import ui.student.StudentsInterActor
import ui.student.StudentsScreen
import ui.student.StudentsUiState
import ui.student.repository.model.AssignedBatchStudentSearchItem
import ui.student.repository.model.StudentSearchItem
import ui.theme.LorrizaAppTheme

/** Fixed "today" for the sample data. */
private val TODAY = LocalDate(2026, 10, 14)

/**
 * Builds one active student with exactly one batch assignment, deriving the other fields from id.
 * Gender is Female when id % 3 == 2, so ids 2, 5, 8 and 11 are female. The mobile is "98250"
 * followed by 10000 + id * 37; for id 12 that is 10444, giving "9825010444". The roll number
 * equals id and batchId is 100 + id, so students sharing a batch name still get different batch
 * ids. lastSeen is 1L when seen and null otherwise.
 */
private fun kid(
    id: Int,
    name: String,
    batch: String,
    father: String,
    seen: Boolean = true,
    joined: LocalDate = LocalDate(2026, 6, 1),
): StudentSearchItem = StudentSearchItem(
    studentId = id,
    status = ActiveCloseStatus.Active,
    pic = null,
    name = name,
    fatherName = father,
    dob = "",
    gender = if (id % 3 == 2) Gender.Female else Gender.Male,
    rollNumber = id,
    mobileT = "98250${10000 + id * 37}",
    mobileW = "98250${10000 + id * 37}",
    lastSeen = if (seen) 1L else null,
    assignedBatchStudentSearchItem = listOf(
        AssignedBatchStudentSearchItem(
            batchId = 100 + id,
            batchStudentRelationId = 1,
            batchName = batch,
            joinDate = joined,
            endDate = null,
        ),
    ),
)

/** Twelve sample students across four batches. */
private fun roster(): List<StudentSearchItem> = listOf(
    kid(1, "Aarav Patel", "Class 9 Maths", "Mehul Patel"),
    kid(2, "Diya Shah", "Class 10 Science", "Nilesh Shah"),
    kid(3, "Kabir Mehta", "Class 8", "Rajesh Mehta"),
    kid(5, "Ananya Desai", "Class 10 Science", "Hitesh Desai"),
    kid(6, "Vivaan Joshi", "Class 9 Maths", "Sanjay Joshi", seen = false),
    kid(7, "Isha Trivedi", "Class 8", "Kalpesh Trivedi"),
    kid(8, "Reyansh Bhatt", "Class 9 Maths", "Pratik Bhatt"),
    kid(9, "Saanvi Pandya", "Weekend batch", "Dhaval Pandya", seen = false),
    kid(10, "Arjun Vyas", "Class 10 Science", "Manish Vyas"),
    kid(11, "Myra Parekh", "Class 8", "Ketan Parekh"),
    kid(12, "Krish Solanki", "Class 9 Maths", "Bharat Solanki"),
    kid(13, "Tara Iyer", "Weekend batch", "Ravi Iyer"),
)

/**
 * Five batches for the attendance and batch screens. activeDays joins the BatchDays.bit values of
 * its weekdays with bitwise or. startMinutes is hours times 60, so batch 1 gets 540. Batches 2 and
 * 4 have all mark counts at zero; the other three have marks filled in.
 */
private fun batchList(): List<BatchDay> = listOf(
    BatchDay(
        batchId = 1, name = "Class 9 Maths", startMinutes = 9 * 60,
        activeDays = BatchDays.bit(DayOfWeek.MONDAY) or BatchDays.bit(DayOfWeek.WEDNESDAY) or BatchDays.bit(DayOfWeek.FRIDAY),
        students = 32, present = 29, absent = 2, leave = 1, holiday = 0,
    ),
    BatchDay(
        batchId = 2, name = "Class 10 Science", startMinutes = 11 * 60,
        activeDays = BatchDays.bit(DayOfWeek.TUESDAY) or BatchDays.bit(DayOfWeek.THURSDAY),
        students = 28, present = 0, absent = 0, leave = 0, holiday = 0,
    ),
    BatchDay(
        batchId = 3, name = "Class 8", startMinutes = 16 * 60,
        activeDays = BatchDays.bit(DayOfWeek.MONDAY) or BatchDays.bit(DayOfWeek.THURSDAY),
        students = 24, present = 22, absent = 2, leave = 0, holiday = 0,
    ),
    BatchDay(
        batchId = 4, name = "Weekend batch", startMinutes = 10 * 60,
        activeDays = BatchDays.bit(DayOfWeek.SATURDAY) or BatchDays.bit(DayOfWeek.SUNDAY),
        students = 12, present = 0, absent = 0, leave = 0, holiday = 0,
    ),
    BatchDay(
        batchId = 5, name = "Class 11 Accounts", startMinutes = 18 * 60,
        activeDays = BatchDays.bit(DayOfWeek.MONDAY) or BatchDays.bit(DayOfWeek.WEDNESDAY),
        students = 18, present = 17, absent = 1, leave = 0, holiday = 0,
    ),
)

/** Sample staff roster. */
private fun staffList(): List<StaffListItem> = listOf(
    StaffListItem(1, null, "Meera Joshi", "Maths teacher", "9800000001", ""),
    StaffListItem(2, null, "Rakesh Patel", "Science teacher", "9800000002", ""),
    StaffListItem(3, null, "Sunita Rao", "Office", "9800000003", ""),
    StaffListItem(4, null, "Hardik Shah", "Accounts teacher", "9800000004", ""),
    StaffListItem(5, null, "Pooja Desai", "English teacher", "9800000005", ""),
)

/**
 * Home layout for the shots: side nav on the left, the tab's list, and an
 * optional detail pane on the right.
 */
@Composable
private fun PaneHome(
    tab: HomeTab,
    pane: (@Composable () -> Unit)?,
    list: @Composable () -> Unit,
) {
    // Only the tab is overridden; every other field comes from the shared shot state.
    val home = homeShotState().copy(tab = tab)
    Row(Modifier.fillMaxSize()) {
        // The side nav is drawn only when home.home is non-null; otherwise the row starts with the
        // list area.
        home.home?.let {
            HomeSideNav(
                home = it,
                uiState = home,
                interActor = fakeInterActor<HomeInterActor>(),
                desktop = true,
            )
        }
        // List columns follow the available width, capped at 1200dp.
        BoxWithConstraints(Modifier.weight(1f).fillMaxSize()) {
            // localInTab is true for every tab except Home, so the Home and Dues scenes render
            // with it false. For the width cap, a 1500dp area passes 1200dp to listColumnsFor,
            // while a 900dp area passes 900dp.
            CompositionLocalProvider(
                localInTab provides (tab != HomeTab.Home),
                localListColumns provides listColumnsFor(maxWidth.coerceAtMost(1200.dp)),
            ) { list() }
        }
        // With a pane, a fixed 520dp column is added on the right; because the list box has
        // weight(1f), it gets whatever width the nav and this column leave.
        if (pane != null) {
            Row(
                Modifier
                    .fillMaxHeight()
                    .width(520.dp),
            ) {
                // A 1dp vertical divider in overlayDark10 separates the list from the pane.
                Box(
                    Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .background(LorrizaAppTheme.colors.overlayDark10),
                )
                // The pane content takes the remaining 519dp of the 520dp column.
                Box(Modifier.weight(1f).fillMaxHeight()) {
                    // Marks the content as shown inside the detail pane
                    CompositionLocalProvider(localInPane provides true) {
                        pane()
                    }
                }
            }
        }
    }
}

/**
 * One screenshot scene. name is passed to renderToFile as the output name, and tint and headline
 * go to the listing frame around the screen.
 */
private data class PaneScene(
    val name: String,
    val tint: ListingTint,
    val headline: String,
    val screen: @Composable () -> Unit,
    /** Detail page set as the current pane while rendering; null clears it. */
    val pane: DetailPane.Page? = null,
)

/**
 * Builds a fresh list of seven scenes on each call. Only the first three set a pane page and pass
 * DetailPaneHost as the pane content; the other four pass a null pane, so PaneHome draws no detail
 * column.
 */
private fun scenes(): List<PaneScene> {
    /**
     * Attendance state for the 07 scene, built once and captured by that scene's lambda. Its date
     * strip starts 45 days before SampleInstitute.today.
     */
    val attendance = AttendanceTabUiState(
        day = SampleInstitute.today,
        today = SampleInstitute.today,
        stripFrom = SampleInstitute.today.plus(DatePeriod(days = -45)),
        batches = batchList(),
        isLoading = false,
    )
    /**
     * The keys match the roster ids 1, 6, 9 and 12, so four of the twelve sample students show an
     * amount.
     */
    val owes = mapOf(1 to 4100.0, 6 to 2000.0, 9 to 3500.0, 12 to 1500.0)
    /**
     * The numeric name prefixes fix the file order, and the tints repeat the cycle Sky, Mint,
     * Lilac.
     */
    return listOf(
        PaneScene(
            "01_Students",
            tint = ListingTint.Sky,
            headline = "Every student's fees and attendance, right beside the list",
            screen = {
                PaneHome(
                    HomeTab.Institute,
                    pane = { DetailPaneHost() },
                ) {
                    // All institute sections are passed with Students as the shown one. The pane
                    // argument JSON uses id 1, the first roster entry.
                    InstituteTabFrame(
                        sections = InstituteSection.entries,
                        shown = InstituteSection.Students,
                        content = {
                            StudentsScreen(
                                uiState = StudentsUiState(
                                    students = roster(),
                                    owes = owes,
                                    showFees = true,
                                    isLoading = false,
                                ),
                                interActor = fakeInterActor<StudentsInterActor>(),
                            )
                        },
                    )
                }
            },
            pane = DetailPane.Page(AppScreens.StudentProfileScreen.route, """{"id":1}"""),
        ),
        PaneScene(
            "02_Batches",
            tint = ListingTint.Mint,
            headline = "Each batch: students, dues and attendance in one view",
            screen = {
                PaneHome(HomeTab.Institute, pane = { DetailPaneHost() }) {
                    // The pane argument batchId 1 matches the first entry of batchList.
                    InstituteTabFrame(
                        sections = InstituteSection.entries,
                        shown = InstituteSection.Batches,
                        content = { BatchesScreen(BatchesUiState(batches = batchList(), isLoading = false), fakeInterActor()) },
                    )
                }
            },
            pane = DetailPane.Page(AppScreens.BatchScreen.route, """{"batchId":1}"""),
        ),
        PaneScene(
            "03_Staff",
            tint = ListingTint.Lilac,
            headline = "Staff attendance and salary, side by side",
            screen = {
                PaneHome(HomeTab.Institute, pane = { DetailPaneHost() }) {
                    // The pane argument staffId 1 matches the first staff entry.
                    InstituteTabFrame(
                        sections = InstituteSection.entries,
                        shown = InstituteSection.Staff,
                        content = { StaffListScreen(StaffListUiState(staff = staffList(), isLoading = false), fakeInterActor()) },
                    )
                }
            },
            pane = DetailPane.Page(AppScreens.StaffProfileScreen.route, """{"staffId":1}"""),
        ),
        PaneScene(
            "04_Features",
            tint = ListingTint.Sky,
            headline = "Turn on extra features whenever you need them",
            screen = {
                PaneHome(HomeTab.Institute, pane = null) {
                    // This scene shows the settings screen directly, without a section frame and
                    // with no detail column.
                    FeatureSettingsScreen(FeatureSettingsUiState(), fakeInterActor())
                }
            },
        ),
        PaneScene(
            "05_Home",
            tint = ListingTint.Mint,
            headline = "Your whole institute on one big screen",
            screen = {
                PaneHome(HomeTab.Home, pane = null) {
                    // HomeScreen gets the unmodified shot state, while PaneHome uses a copy whose
                    // tab is set to Home.
                    HomeScreen(
                        uiState = homeShotState(),
                        interActor = fakeInterActor<HomeInterActor>(),
                    )
                }
            },
        ),
        PaneScene(
            "06_Dues",
            tint = ListingTint.Lilac,
            headline = "See who owes and remind them in one tap",
            screen = {
                PaneHome(HomeTab.Home, pane = null) {
                    // Dues uses the file's fixed TODAY rather than SampleInstitute.today, which
                    // the attendance state uses.
                    DuesScreen(DuesUiState(today = TODAY, isLoading = false), fakeInterActor())
                }
            },
        ),
        PaneScene(
            "07_Attendance",
            tint = ListingTint.Sky,
            headline = "Attendance for every batch in seconds",
            screen = {
                PaneHome(HomeTab.Attendance, pane = null) {
                    // All attendance sections are passed with Students as the shown one, and the
                    // list area holds the attendance tab screen.
                    AttendanceTabFrame(
                        sections = AttendanceSection.entries,
                        shown = AttendanceSection.Students,
                        content = {
                            AttendanceTabScreen(
                                uiState = attendance,
                                interActor = fakeInterActor<AttendanceTabInterActor>(),
                            )
                        },
                    )
                }
            },
        ),
    )
}

/**
 * Renders every scene as a 16:10 tablet listing shot, with the scene's
 * detail page set as the current pane.
 */
fun paneListingScreenshots() {
    // Scenes are rendered one at a time in list order.
    for (s in scenes()) {
        // Set before each render, including null. Otherwise a scene without a page, such as
        // 04_Features after 03_Staff, would still carry the previous scene's page.
        DetailPane.current.value = s.pane
        // 640 by 400 is a 16:10 ratio, and with a scale of 4.625 the arithmetic gives 2960 by
        // 1850.
        renderToFile(
            s.name, "listing_tablet_pane",
            widthDp = 640, heightDp = 400,
            scale = 4.625f,
            user = SampleInstitute.adminUser,
            settleMs = 2500L,
        ) {
            // The tablet frame receives the scene's tint, headline and screen composable.
            WideTabletListing(
                tint = s.tint,
                headline = s.headline,
                screen = s.screen,
            )
        }
    }
    // The last scene already sets null. This reset keeps the shared value cleared after the loop
    // even if scenes are reordered.
    DetailPane.current.value = null
    println("pane listing screenshots done")
}

/**
 * The same scenes framed as 16:10 Windows listing shots.
 */
fun windowsListingScreenshots() {
    // Same scenes, same per-scene pane handling and same size; only the output folder name and the
    // frame composable differ from the tablet run.
    for (s in scenes()) {
        DetailPane.current.value = s.pane
        renderToFile(
            s.name, "listing_windows",
            widthDp = 640, heightDp = 400,
            scale = 4.625f,
            user = SampleInstitute.adminUser,
            settleMs = 2500L,
        ) {
            // The Windows frame takes the same tint, headline and screen as the tablet frame.
            WindowsListing(tint = s.tint, headline = s.headline,
                screen = s.screen)
        }
    }
    // Clears the shared pane value after the last scene, as the tablet run does.
    DetailPane.current.value = null
    println("windows listing screenshots done")
}
