package ui.home

import ui.attendance.tab.AttendanceSection
import ui.home.model.HomeTab
import ui.institute.InstituteSection
import ui.revenue.RevenueSection

/**
 * A pending request to select a home tab, optionally with a sub-section,
 * passed through [HomeTabRequests].
 */
data class HomeTabRequest(
    val tab: HomeTab,
    val attendance: AttendanceSection? = null,
    val revenue: RevenueSection? = null,
    val institute: InstituteSection? = null,
)
