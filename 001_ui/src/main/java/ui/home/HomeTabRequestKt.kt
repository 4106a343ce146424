@file:JvmName("HomeTabRequestKt")

package ui.home

import navigation.AppScreens
import navigation.NavigationCommand

import ui.attendance.tab.AttendanceSection
import ui.home.model.HomeTab
import ui.institute.InstituteSection
import ui.revenue.RevenueSection

import utils.BaseInterActor

/**
 * Asks the home shell to select [tab] (optionally with its sub-section), then navigates back to the
 * home screen.
 */
fun BaseInterActor.openHomeTab(
    tab: HomeTab,
    attendance: AttendanceSection? = null,
    revenue: RevenueSection? = null,
    institute: InstituteSection? = null,
) {
    // Set before navigating, so the request is already pending when the home screen is shown
    // again.
    HomeTabRequests.pending.value =
        HomeTabRequest(tab, attendance = attendance, revenue = revenue, institute = institute)
    navigator.navigate(
        NavigationCommand.BackTo(AppScreens.HomeScreen.route)
    )
}
