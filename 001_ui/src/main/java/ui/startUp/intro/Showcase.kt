/*
 * Renders real app screens, fed with sample data, inside a phone frame for an intro showcase.
 * ShowcasePhone composes one slide's screen at a fixed 380×820 dp size and scales it uniformly to
 * the requested width. SampleScope wraps the screen so that it reads an in-memory SharePref
 * holding a sample user, along with mobile screen locals. The Attendance slide runs
 * AttendanceLoop, a coroutine that replays marking and saving while playing is true. homeSample,
 * duesSample and attendanceStart build each slide's state from SampleInstitute.
 */
package ui.startUp.intro

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.coroutines.delay
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import ui.attendance.AttendanceCounts
import ui.attendance.MarkAttendanceScreen
import ui.attendance.MarkAttendanceUiState
import ui.attendance.SaveSummary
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
import ui.revenue.RevenueSection
import ui.revenue.RevenueTabFrame
import ui.revenue.dues.DuesAndHistoryActions
import ui.revenue.dues.DuesAndHistoryContent
import ui.revenue.dues.DuesHistoryPane
import ui.revenue.dues.DuesUiState
import ui.studentApp.home.StudentHomeScreen
import ui.theme.LocalInPreview
import ui.theme.LocalScreenDimension
import ui.theme.LocalScreenType
import ui.theme.LocalSharePrefHelper
import ui.theme.LorrizaAppTheme
import ui.theme.getDimensions
import utils.InMemorySettings
import utils.ScreenType
import utils.SharePref
import utils.User

/** Real screens rendered with sample data inside a phone frame. A full-size
 *  transparent layer over the content swallows every touch so the UI can't
 *  be interacted with. */

private val SCREEN_W = 380.dp
/**
 * Together with SCREEN_W this fixes the aspect ratio at 820/380, about 2.16, so
 * showcaseHeight(190.dp) gives 410.dp.
 */
private val SCREEN_H = 820.dp

/** Frame height for a given width, keeping the screen's aspect ratio. */
fun showcaseHeight(width: Dp): Dp = width * (SCREEN_H / SCREEN_W)

/**
 * Draws the frame at width × showcaseHeight(width); a caller only needs the width.
 */
@Composable
fun ShowcasePhone(
    slide: ShowcaseSlide,
    width: Dp,
    playing: Boolean,
    modifier: Modifier = Modifier
) {
    val height = showcaseHeight(width)
    // Dp divided by Dp yields a plain Float factor, for example 190.dp / 380.dp gives 0.5, which
    // the graphicsLayer applies to both axes.
    val scale = width / SCREEN_W

    // The same 26 dp rounded shape is given to shadow, clip and border so the three outlines
    // coincide; the border is applied after the background so it is drawn over it.
    Box(
        modifier
            .size(width, height)
            .shadow(18.dp, RoundedCornerShape(26.dp))
            .clip(RoundedCornerShape(26.dp))
            .background(LorrizaAppTheme.colors.background)
            .border(5.dp, Color(0xFF0B0F15), RoundedCornerShape(26.dp)),
        contentAlignment = Alignment.Center
    ) {
        // The screen is fixed-size, then scaled uniformly to the frame width —
        // never reflowed at a narrow width.
        Box(
            Modifier
                .requiredSize(SCREEN_W, SCREEN_H)
                .graphicsLayer { scaleX = scale; scaleY = scale },
            contentAlignment = Alignment.TopStart
        ) {
            // Only the Parent slide runs as the child user; SampleScope rebuilds its prefs
            // whenever this user changes.
            SampleScope(
                user = if (slide == ShowcaseSlide.Parent) {
                    SampleInstitute.childUser
                } else SampleInstitute.adminUser
            ) {
                // One slide at a time composes — only its sample prefs + data.
                when (slide) {
                    ShowcaseSlide.Home -> {
                        // remember builds the sample once while this branch stays composed, rather
                        // than on every recomposition.
                        val state = remember { homeSample() }
                        HomeScreen(state, homeActions)
                    }

                    // playing is passed through so the demo only animates while the caller says
                    // so.
                    ShowcaseSlide.Attendance -> AttendanceLoop(playing = playing)

                    // Shows the revenue tab frame with the sections visible for a default
                    // HomeAccess, fixed on Dues.
                    ShowcaseSlide.Dues -> RevenueTabFrame(
                        sections = RevenueSection.visible(HomeAccess()),
                        shown = RevenueSection.Dues,
                        content = {
                            // Local pane state, opening on Dues.
                            var pane by rememberSaveable {
                                // rememberSaveable keeps the chosen pane across recreation; pane
                                // changes from the content only update this local value because
                                // the actions are Noop.
                                mutableStateOf(DuesHistoryPane.Dues)
                            }
                            DuesAndHistoryContent(
                                state = remember { duesSample() },
                                actions = DuesAndHistoryActions.Noop,
                                pane = pane,
                                onPaneChange = { pane = it },
                                fee = null,
                                installments = null,
                                expenses = null,
                                selectedExpenseId = null
                            )
                        }
                    )

                    // Renders the student app home with the child user provided by SampleScope.
                    ShowcaseSlide.Parent -> {
                        val state = remember { studentHomeState() }
                        StudentHomeScreen(state, parentActions)
                    }
                }
            }
        }

        // Full-size touch sink: absorbs and discards every pointer event over
        // the rendered contents.
        Box(
            Modifier.fillMaxSize().pointerInput(Unit) {
                // The loop never exits on its own; it ends when the pointerInput coroutine is
                // cancelled as the box leaves composition.
                awaitPointerEventScope {
                    while (true) awaitPointerEvent()
                }
            }
        )
    }
}

/**
 * Supplies the composition locals that the real screens read, so they can render outside the
 * normal app setup.
 */
@Composable
private fun SampleScope(user: User, content: @Composable () -> Unit) {
    // Keyed on user, so switching slides between parent and admin creates a fresh SharePref
    // instead of reusing the previous user's.
    val pref = remember(user) {
        SharePref(InMemorySettings()).also { it.currentUser = user }
    }

    // Forces mobile layout and dimensions whatever the real device is, and flags the content as a
    // preview.
    CompositionLocalProvider(
        LocalSharePrefHelper provides pref,
        LocalScreenType provides ScreenType.Mobile,
        LocalScreenDimension provides getDimensions(ScreenType.Mobile),
        LocalInPreview provides true,
        content = content
    )
}

/**
 * Looping attendance demo: three students get marked, everyone else is
 * auto-marked Present, then the save summary shows before it resets and repeats.
 */
@Composable
private fun AttendanceLoop(playing: Boolean) {
    // The unmarked starting state is built once; every reset goes back to this same object.
    val start = remember { attendanceStart() }
    var state by remember { mutableStateOf(start) }

    // Keyed on playing: each change cancels the old loop, and the first step shows the unmarked
    // start, so a paused slide stays blank.
    LaunchedEffect(playing) {
        state = start
        if (!playing) return@LaunchedEffect
        // The taps index positions 2, 4 and 6, so the sample needs at least seven students.
        val ids = start.students.map { it.batchStudentRelationId }
        val taps = listOf(
            ids[2] to StudentAttendanceStatus.Absent,
            ids[6] to StudentAttendanceStatus.Absent,
            ids[4] to StudentAttendanceStatus.Leave
        )
        // One cycle takes 1400 + 3×750 + 700 + 1100 + 3200 = 8650 ms, then repeats from the reset.
        while (true) {
            state = start                       // reset
            delay(1_400)
            for (tap in taps) {
                // Adding a pair to the map replaces any earlier status for the same id.
                state = state.copy(draft = state.draft + tap)
                delay(750)
            }
            delay(700)
            // Everyone else is present → fill implied statuses.
            val markedAbsentIds = ids.filter { it !in state.draft }
            state = state.copy(
                draft = state.draft + markedAbsentIds.associateWith {
                    StudentAttendanceStatus.Present
                }
            )
            delay(1_100)
            // Save → summary.
            val marks = state.draft
            // Rebuilds from start rather than the current state, so fields other than students and
            // lastSave revert to their starting values.
            state = start.copy(
                students = start.students.map {
                    it.copy(
                        attendanceId = 900 + it.studentId,
                        attendanceStatus = marks[it.batchStudentRelationId]
                    )
                },
                lastSave = SaveSummary(
                    AttendanceCounts(
                        present = ids.size - taps.size,
                        absent = 2,
                        leave = 1
                    ),
                    reached = taps.size,
                    parents = taps.size
                )
            )
            delay(3_200)
        }
    }

    // attendanceActions receives no callbacks from this loop; only state changes drive the screen.
    MarkAttendanceScreen(state, attendanceActions)
}

/**
 * Starts from the shared attendance sample but clears every id and status so that all rows appear
 * unmarked.
 */
private fun attendanceStart(): MarkAttendanceUiState {
    val s = attendanceState()
    return s.copy(
        students = s.students.map { it.copy(attendanceId = null, attendanceStatus = null) }
    )
}

/**
 * Produces an already-loaded dues state, with isLoading false, for today's sample date.
 */
internal fun duesSample(): DuesUiState {
    val dues = SampleInstitute.dues
    return DuesUiState(
        today = SampleInstitute.today,
        dues = dues,
        batches = SampleInstitute.batchListItems(),
        isLoading = false
    )
}

/**
 * Builds the home dashboard by feeding sample inputs through HomeRules.build, the same path real
 * data takes.
 */
fun homeSample() = run {
    val today = SampleInstitute.today
    val b = SampleInstitute.batches
    val st = SampleInstitute.students
    fun daysAgo(n: Int) = today.minus(DatePeriod(days = n))
    // Each batch reports at least 24 students; a batch with 10 sample students shows 24.
    fun batch(i: Int, marked: Boolean) = BatchToday(
        b[i].id,
        b[i].name,
        SampleInstitute.studentsOf(b[i].id).size.coerceAtLeast(24),
        null,
        null,
        marked
    )
    // n is a day offset from today: 0 dates the payment today, 1 yesterday.
    fun pay(id: Int, s: SampleInstitute.FakeStudent, amount: Double, label: FeeLabel, n: Int) =
        HomePayment(
            receiptId = id,
            studentId = s.id,
            studentName = s.name,
            studentPic = null,
            amount = amount,
            label = label,
            date = daysAgo(n)
        )

    val usage = HomeUsage(
        26,
        20,
        43
    )
    val counts = TodayCounts(
        156, 5, 142, 9, 5, 3400, 3950, today, null, 10, 9, 9, 18_400.0, 75_500.0
    )
    // Batches 0 and 3 are marked as already taken today, and batches 1 and 2 are marked as not
    // taken.
    val schedule = listOf(
        batch(0, true),
        batch(1, false),
        batch(2, false),
        batch(3, true)
    )
    // The first two payments are month fees, starting on the 1st of the current month, paid today;
    // the third is an instalment paid yesterday.
    val payments = listOf(
        pay(1, st[0], 2_500.0, FeeLabel.Months(LocalDate(today.year, today.month, 1), null), 0),
        pay(2, st[8], 3_000.0, FeeLabel.Months(LocalDate(today.year, today.month, 1), null), 0),
        pay(3, st[3], 4_500.0, FeeLabel.Instalment("Installment #2"), 1)
    )
    val inputs = HomeInputs(
        today = today,
        usage = usage,
        counts = counts,
        batches = schedule,
        payments = payments,
        absentStreakStudents = 0,
        setup = FirstDaySteps(
            hasBatch = true,
            hasStudents = true,
            hasAttendance = true,
            hasFee = true
        )
    )

    // An institute name of null becomes an empty string; the home content comes from the rules
    // with a default HomeAccess.
    HomeUiState(
        instituteName = SampleInstitute.admin.instituteName.orEmpty(),
        userName = SampleInstitute.admin.name,
        home = HomeRules.build(inputs, HomeAccess())
    )
}
