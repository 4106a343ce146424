package ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.savedState
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import navigation.AppScreens
import navigation.DetailPane
import ui.attendance.tab.AttendanceTab
import ui.batch.BatchScreen
import ui.batch.BatchViewModel
import ui.common.DemoStrip
import ui.common.LoadingSkeleton
import ui.home.model.HomeTab
import ui.institute.InstituteTab
import ui.kit.listColumnsFor
import ui.kit.LocalInPane
import ui.kit.LocalInTab
import ui.kit.LocalListColumns
import ui.more.MoreGroups
import ui.more.MorePlace
import ui.more.MoreViewModel
import ui.revenue.RevenueTab
import ui.settings.SettingsTab
import ui.staff.StaffProfileScreen
import ui.staff.StaffProfileViewModel
import ui.student.profile.StudentProfileScreen
import ui.student.profile.StudentProfileViewModel
import ui.theme.LocalScreenType
import ui.theme.LorrizaAppTheme
import utils.ScreenType

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun HomeHost(
    uiState: HomeUiState,
    interActor: HomeInterActor,
    tabViewModels: ViewModelStoreOwner
) {
    val tab = uiState.tab

    //  Intercept the system Back gesture: when on a tab other than Home,
    //  gesture → Home tab. On Home the gesture is left to the platform.
    BackHandler(enabled = tab != HomeTab.Home) { interActor.openTab(HomeTab.Home) }
    // While switching, only the skeleton is drawn; the back handler above is already registered,
    // so Back still returns to Home, but HomePrompts at the end is skipped.
    if (uiState.switching) {
        LoadingSkeleton()
        return
    }
    val screenType = LocalScreenType.current
    val wide = screenType != ScreenType.Mobile
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // Landscape only on a wide screen keeps the left nav and gains the right side-peek pane.
        val landscape = wide && maxWidth > maxHeight
        // Runs after every successful composition, so DetailPane always knows whether a host that
        // can show the pane is on screen.
        SideEffect { DetailPane.hostActive = landscape }
        // Leaving landscape closes any open page rather than keeping it open while nothing can
        // display it.
        LaunchedEffect(landscape) { if (!landscape) DetailPane.close() }
        // The pane belongs to Home only; switching to any other tab closes it.
        LaunchedEffect(tab) { if (tab != HomeTab.Home) DetailPane.close() }
        val pane by DetailPane.current.collectAsState()
        Row(Modifier.fillMaxSize()) {
            // Wide screens put the side nav next to the body; narrow ones use the
            // bottom bar docked under it (see below).
            if (wide) uiState.home?.let { HomeSideNav(it, uiState, interActor, screenType == ScreenType.Desktop) }
            Column(Modifier.weight(1f).fillMaxSize()) {
                BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
                    // Wide screens derive the list column count from the body width,
                    // capped at 1200dp; mobile uses a single column.
                    val cols = if (wide) listColumnsFor(maxWidth.coerceAtMost(1200.dp)) else 1
                    CompositionLocalProvider(
                        LocalInTab provides (tab != HomeTab.Home),
                        LocalListColumns provides cols,
                        // The active tab's screens resolve their ViewModels
                        // through `koinViewModel()` from this owner.
                        LocalViewModelStoreOwner provides tabViewModels
                    ) {
                        // A change of accessVersion discards all remembered composition state of
                        // the tab content below and composes it fresh.
                        key(uiState.accessVersion) {
                        when (tab) {
                        // The Home tab holds the dashboard plus the grouped reports,
                        // each grouped place rendered as a headed group via MoreGroups.
                        HomeTab.Home -> {
                            // Resolved from tabViewModels, the owner provided above, so the report
                            // ViewModel is shared with the other tabs' screens rather than tied to
                            // this composable.
                            val reportVm = koinViewModel<MoreViewModel>()
                            val moreState by reportVm.uiState.collectAsState()
                            // Every grouped place except Settings.
                            val reports = uiState.home?.tabs?.let { t ->
                                MorePlace.layout(moreState.entries, t)
                                    .filterKeys { it != HomeTab.Settings }.values.flatten()
                            }.orEmpty()
                            HomeScreen(uiState, interActor, false, leadingBody = {
                                if (reports.isNotEmpty()) {
                                    // The fixed key keeps the group's item identity stable among
                                    // the dashboard's other lazy items.
                                    item(key = "more") {
                                        MoreGroups(reports, onOpen = { reportVm.interActor.open(it) })
                                    }
                                }
                            })
                        }
                        HomeTab.Institute -> InstituteTab(uiState.section, interActor::openSection)
                        HomeTab.Attendance -> AttendanceTab(uiState.attendanceSection, interActor::openAttendanceSection)
                        HomeTab.Revenue -> RevenueTab(uiState.revenueSection, interActor::openRevenueSection)
                        HomeTab.Settings -> SettingsTab(top = { settingsTopCards(uiState, interActor) })
                    }
                        }
                    }
                }
                if (managingOverLimit(uiState)) OverLimitBar(uiState, interActor)
                // Demo banner above every non-Home tab. Home stays clean.
                if (tab != HomeTab.Home) DemoStrip(interActor::createOwnAccount)
                // Narrow screens dock the bottom bar under the body; wide ones use
                // the side nav.
                if (!wide) uiState.home?.let { HomeBottomBar(it, tab, interActor) }
            }
            // Right side-peek pane, only in landscape on a wide screen.
            if (landscape) pane?.let { DetailPaneView(it, desktop = screenType == ScreenType.Desktop) }
        }
    }
    HomePrompts(uiState, interActor)
}

/**
 * Right side-peek pane showing the opened Student / Staff / Batch detail screen.
 * Each screen gets its own ViewModel keyed by the page's json and built from the
 * page's arguments; `LocalInPane` tells it that it is shown inside the pane.
 * `key(page)` rebuilds the content when the page changes.
 */
@Composable
internal fun DetailPaneView(page: DetailPane.Page, desktop: Boolean) {
    // Rebuilt only when the page changes; a page without json gives saved state with no "json"
    // entry.
    val args = remember(page) { savedState { page.json?.let { putString("json", it) } } }
    // The pane has a fixed width, 520dp on desktop and 400dp otherwise; the body takes the rest of
    // the row.
    Row(Modifier.fillMaxHeight().width(if (desktop) 520.dp else 400.dp)) {
        Box(Modifier.fillMaxHeight().width(1.dp).background(LorrizaAppTheme.colors.overlayDark10))
        Box(Modifier.weight(1f).fillMaxHeight()) {
            key(page) {
                CompositionLocalProvider(LocalInPane provides true) {
                    // A route not listed here renders an empty pane.
                    when (page.route) {
                        AppScreens.StudentProfileScreen.route -> {
                            // The "pane:" prefix keeps this ViewModel apart from others of the
                            // same type in the current owner; pages whose json is null all share
                            // the key "pane:null".
                            val vm = koinViewModel<StudentProfileViewModel>(key = "pane:${page.json}") { parametersOf(args) }
                            val ui by vm.uiState.collectAsState()
                            StudentProfileScreen(ui, vm.interActor)
                        }
                        AppScreens.StaffProfileScreen.route -> {
                            val vm = koinViewModel<StaffProfileViewModel>(key = "pane:${page.json}") { parametersOf(args) }
                            val ui by vm.uiState.collectAsState()
                            StaffProfileScreen(ui, vm.interActor)
                        }
                        AppScreens.BatchScreen.route -> {
                            val vm = koinViewModel<BatchViewModel>(key = "pane:${page.json}") { parametersOf(args) }
                            val ui by vm.uiState.collectAsState()
                            BatchScreen(ui, vm.interActor)
                        }
                    }
                }
            }
        }
    }
}
