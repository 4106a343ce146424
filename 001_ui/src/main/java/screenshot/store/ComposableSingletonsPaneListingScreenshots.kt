/*
 * Builds screenshot content by rendering real screens with fixture states, using TODAY as the
 * shared date, and passing each screen the result of fakeInterActor(). Each screen content
 * function is wrapped either in a tab frame (InstituteTabFrame or RevenueTabFrame) that marks one
 * section as current, or placed directly as tab content. The internal functions hand the result to
 * PaneHome with a HomeTab and an optional profile lambda. Of the PaneHome callers, only the
 * Institute ones pass a profile; homePane and revenuePane pass null.
 */
package screenshot.store

import androidx.compose.runtime.Composable
import data.localDb.enumPackage.StaffAttendanceStatus
import screenshot.fakeInterActor
import screenshot.homeShotState
import screenshot.paneBatch
import screenshot.paneDues
import screenshot.paneOwes
import screenshot.paneStaff
import ui.batch.BatchScreen
import ui.batch.BatchesInterActor
import ui.batch.BatchesScreen
import ui.batch.BatchesUiState
import ui.home.HomeScreen
import ui.home.model.HomeTab
import ui.institute.InstituteSection
import ui.institute.InstituteTabFrame
import ui.revenue.RevenueSection
import ui.revenue.RevenueTabFrame
import ui.revenue.dues.DuesScreen
import ui.revenue.dues.DuesUiState
import ui.settings.featureSettings.FeatureSettingsScreen
import ui.settings.featureSettings.FeatureSettingsUiState
import ui.staff.StaffListScreen
import ui.staff.StaffListUiState
import ui.staff.StaffProfileScreen
import ui.student.profile.StudentProfileScreen

@Composable
internal fun studentProfileContent() = StudentProfileScreen(
    state = paneOwes(TODAY),
    onInterActor = fakeInterActor(),
)

@Composable
private fun batchContent() = BatchScreen(
    state = paneBatch(TODAY),
    onInterActor = fakeInterActor(),
)

@Composable
private fun batchesContent() {
    // Every permission flag is true and isLoading is false. The fee map has entries only for keys
    // 1, 2 and 4, so any batch with another key has no fee here.
    val state = BatchesUiState(
        batches = batchList(),
        batchFee = mapOf(1 to 21_000.0, 2 to 8_500.0, 4 to 3_500.0),
        canEditBatches = true,
        canViewFeeFigures = true,
        isLoading = false,
    )
    BatchesScreen(state, onInterActor = fakeInterActor<BatchesInterActor>())
}

/**
 * Passing all InstituteSection entries lists every section, with Batches as the current one.
 */
@Composable private fun instituteBatchesTab() = InstituteTabFrame(
    sections = InstituteSection.entries,
    currentSection = InstituteSection.Batches,
    content = { batchesContent() },
)

@Composable
internal fun homeInstituteBatches() = PaneHome(HomeTab.Institute, profile = { batchContent() }, tabContent = { instituteBatchesTab() })

@Composable
private fun staffProfileContent() = StaffProfileScreen(
    state = paneStaff(TODAY),
    onInterActor = fakeInterActor(),
)

// Staff list with a few attendance states.
@Composable private fun staffListContent() {
    // Keys 1 to 4 get attendance entries, three Present and one Absent; edit and payroll access
    // are both on.
    val state = StaffListUiState(
        staff = staffList(),
        attendance = mapOf(
            1 to StaffAttendanceStatus.Present,
            2 to StaffAttendanceStatus.Present,
            3 to StaffAttendanceStatus.Absent,
            4 to StaffAttendanceStatus.Present,
        ),
        canEdit = true,
        canViewPayroll = true,
        isLoading = false,
    )
    StaffListScreen(state, onInterActor = fakeInterActor())
}

@Composable
private fun instituteStaffTab() = InstituteTabFrame(
    sections = InstituteSection.entries,
    currentSection = InstituteSection.Staff,
    content = { staffListContent() },
)

@Composable
internal fun homeInstituteStaff() = PaneHome(HomeTab.Institute, profile = { staffProfileContent() }, tabContent = { instituteStaffTab() })

@Composable
internal fun featureSettingsContent() = FeatureSettingsScreen(
    state = FeatureSettingsUiState(
        attendanceEnabled = true, homeworkEnabled = true, feesEnabled = true,
        staffEnabled = true, payrollEnabled = true,
        remindersEnabled = true,
    ),
    onInterActor = fakeInterActor(),
)

// Home content from the shared `homeShotState()` fixture, shown outside a route.
@Composable
private fun homeScreenContent() = HomeScreen(
    state = homeShotState().copy(isLoaded = true),
    onInterActor = fakeInterActor(),
    inRoute = false,
)

@Composable internal fun homePane() = PaneHome(HomeTab.Home, profile = null, tabContent = { homeScreenContent() })

@Composable
private fun duesContent() = DuesScreen(
    state = DuesUiState(dues = paneDues(TODAY), asOf = TODAY, canRecordPayment = true, isRefreshing = false),
    onInterActor = fakeInterActor(),
)

/**
 * Dues is the current section among all RevenueSection entries.
 */
@Composable private fun revenueDuesTab() = RevenueTabFrame(
    sections = RevenueSection.entries,
    currentSection = RevenueSection.Dues,
    content = { duesContent() },
)

@Composable
internal fun revenuePane() = PaneHome(HomeTab.Revenue, profile = null, tabContent = { revenueDuesTab() })
