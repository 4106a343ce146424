package ui.attendance.tab

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel
import data.domain.model.rememberTerminology
import ui.attendance.staff.StaffAttendanceScreen
import ui.attendance.staff.StaffAttendanceViewModel
import ui.home.homeAccess
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.kit.KitListHeader
import ui.kit.LocalInTab
import ui.kit.LocalListHeader
import ui.theme.LocalSharePrefHelper

/**
 * The Attendance tab: students and staff attendance, switched by a pill in the tab bar's list
 * header.
 */
@Composable
fun AttendanceTab(
    section: AttendanceSection,
    onSection: (AttendanceSection) -> Unit,
) {
    val sharePref = LocalSharePrefHelper.current
    val access = sharePref.homeAccess()

    // Clamp the requested section to what this user can see, so a user never lands on a pill
    // they cannot use; with no visible section nothing is rendered.
    val sections = buildList {
        if (access.attendance) add(AttendanceSection.Students)
        if (access.staffAttendance) add(AttendanceSection.Staff)
    }
    // Example: Staff requested with only attendance access shows Students; onSection is not
    // called, so the caller's value stays Staff.
    val shown = section.takeIf { it in sections } ?: sections.firstOrNull() ?: return

    AttendanceTabFrame(sections = sections, shown = shown, onSection = onSection) {
        when (shown) {
            AttendanceSection.Students -> {
                // Each view model is resolved only while its section is the one shown.
                val vm = koinViewModel<AttendanceTabViewModel>()
                val state by vm.uiState.collectAsState()
                AttendanceTabScreen(state, vm.interActor)
            }
            AttendanceSection.Staff -> {
                val vm = koinViewModel<StaffAttendanceViewModel>()
                val state by vm.uiState.collectAsState()
                StaffAttendanceScreen(state, vm.interActor)
            }
        }
    }
}

/**
 * The Attendance list frame: registers the students-vs-staff pill as [LocalListHeader] and marks
 * the content as tab content.
 *
 * The pill is shown only with at least two sections to pick between; otherwise no header is
 * registered.
 */
@Composable
fun AttendanceTabFrame(
    sections: List<AttendanceSection>,
    shown: AttendanceSection,
    onSection: (AttendanceSection) -> Unit = {},
    content: @Composable () -> Unit,
) {
    val t = rememberTerminology()
    val header = if (sections.size < 2) null else KitListHeader(
        title = "",
        pills = {
            KitBarTabs(
                tabs = sections.map { KitBarTab(if (it == AttendanceSection.Students) t.students else t.staff) },
                selected = sections.indexOf(shown),
                onSelect = { onSection(sections[it]) },
            )
        },
    )
    // Providing null still replaces any header from an enclosing provider, so an outer header does
    // not carry into this content.
    CompositionLocalProvider(LocalListHeader provides header, LocalInTab provides true, content = content)
}
