package ui.home

import data.network.dto.MemberMatchDto
import kotlinx.datetime.LocalDate
import ui.attendance.tab.AttendanceSection
import ui.home.model.HomeSnapshot
import ui.home.model.HomeTab
import ui.institute.InstituteSection
import ui.revenue.RevenueSection
import utils.User

/** Everything the Home screen renders, as one immutable snapshot. */
data class HomeUiState(
    val instituteName: String = "",
    val bellUnread: Int = 0,
    val userName: String = "",
    val userPic: String? = null,
    val isStaff: Boolean = false,
    val home: HomeSnapshot? = null,
    val dismissedHints: Set<String> = emptySet(),
    val nextClass: NextClass? = null,
    val tab: HomeTab = HomeTab.Home,
    val switching: Boolean = false,
    val section: InstituteSection = InstituteSection.Students,
    val revenueSection: RevenueSection = RevenueSection.Overview,
    val attendanceSection: AttendanceSection = AttendanceSection.Students,
    val otherAccounts: List<User> = emptyList(),
    val accountsOpen: Boolean = false,
    val session: SessionState = SessionState(),
    val isAdmin: Boolean = false,
    val signUpDate: LocalDate? = null,
    val canManageStudents: Boolean = false,
    val academy: AcademyCard? = null,
    val quickAdd: List<QuickAdd> = emptyList(),
    val quickAddOpen: Boolean = false,
    val accessVersion: Int = 0,
    val memberMatch: MemberMatchDto? = null,
    val memberConfirmStaff: Boolean? = null,
)
