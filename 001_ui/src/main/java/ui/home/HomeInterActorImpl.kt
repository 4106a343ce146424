/*
 * Turns home-screen actions into tracked events, changes to the view model's `_uiState` flow and
 * navigation. Most methods run in the same order: they record a tracking event, update state
 * through `copy`, then call `logTab` or navigate. Every tab switch goes through
 * `openAttendanceSection`, `openRevenueSection` or `openSection`, which set the tab and its
 * sub-section in one update. Preferences in `viewModel.sharePref` are read and written next to the
 * flow, as for dismissed hints and saved accounts. Account switching and removal run in
 * `viewModel.viewModelScope`, while logout and member sign-in go through `signOut`.
 */
package ui.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.PendingNavigationManager
import navigation.toNavigationJson
import platform.appUrl
import platform.openUrl
import repository.ActivityLog
import ui.attendance.tab.AttendanceSection
import utils.ReviewPrompt

/**
 * [HomeInterActor] backed by [viewModel]'s state flow and navigation.
 */
class HomeInterActorImpl(private val viewModel: HomeViewModel) : HomeInterActor {

    // Read once at construction and kept for the lifetime of this instance
    override val navigator = viewModel.navigator

    /**
     * Jobs listed in `HabitRules.openedJobs` also record a habit before routing. Attendance,
     * StaffAttendance and Expenses switch tabs within home; any other job supplies its own route
     * and params.
     */
    override fun openJob(job: ui.home.model.JobKind) {
        viewModel.track("ui2_home_job", job.name)
        if (job in HabitRules.openedJobs)
            ActivityLog.habit(HabitRules.openedKey(job))
        when (job) {
            ui.home.model.JobKind.Attendance -> openAttendanceSection(AttendanceSection.Students)
            ui.home.model.JobKind.StaffAttendance -> openAttendanceSection(AttendanceSection.Staff)
            ui.home.model.JobKind.Expenses -> openRevenueSection(ui.revenue.RevenueSection.Expenses)
            else -> {
                // The pair returned by `destination` is split into route and params, and the
                // current access value is passed in so the route can depend on it.
                val (route, params) = job.destination(viewModel.access)
                viewModel.go(route, params)
            }
        }
    }

    override fun openTab(tab: ui.home.model.HomeTab) {
        viewModel.track("ui2_home_tab", tab.name)
        viewModel._uiState.update { it.copy(tab = tab) }
        viewModel.logTab()
    }

    override fun openAttendanceSection(section: ui.attendance.tab.AttendanceSection) {
        viewModel.track("ui2_attendance_section", section.name)
        // Tab and section change in a single `copy`, so observers never see the Attendance section
        // paired with another tab; the revenue and institute variants follow the same rule.
        viewModel._uiState.update {
            it.copy(tab = ui.home.model.HomeTab.Attendance, attendanceSection = section)
        }
        viewModel.logTab()
    }

    override fun openRevenueSection(section: ui.revenue.RevenueSection) {
        viewModel.track("ui2_revenue_section", section.name)
        viewModel._uiState.update {
            it.copy(tab = ui.home.model.HomeTab.Revenue, revenueSection = section)
        }
        viewModel.logTab()
    }

    override fun openSection(section: ui.institute.InstituteSection) {
        viewModel.track("ui2_institute_section", section.name)
        viewModel._uiState.update {
            it.copy(tab = ui.home.model.HomeTab.Institute, section = section)
        }
        viewModel.logTab()
    }

    override fun markBatch(batchId: Int) {
        viewModel.track("ui2_home_mark_batch")
        // The batch id travels as a JSON argument under the key `"batchId"`.
        navigateTo(AppScreens.MarkAttendanceScreen.route, batchId.toNavigationJson("batchId"))
    }

    override fun openAllBatchesToMark() = openAttendanceSection(AttendanceSection.Students)
    override fun openNeed(need: ui.home.model.HomeNeed) {
        // The name of the need's sealed subtype is the tracking label.
        viewModel.track("ui2_home_need", need::class.simpleName)
        // The `when` is the route argument of `go`: AbsentStreak and AdmissionsWaiting return from
        // inside it and switch tabs without navigating, while every other need pushes its screen
        // with null params.
        viewModel.go(when (need) {
            is ui.home.model.HomeNeed.AbsentStreak ->
                return openAttendanceSection(AttendanceSection.Students)
            is ui.home.model.HomeNeed.HomeworkToCheck -> AppScreens.WorkListScreen.route
            is ui.home.model.HomeNeed.MarksPending -> AppScreens.ExamsScreen.route
            is ui.home.model.HomeNeed.LeavePending -> AppScreens.LeaveScreen.route
            is ui.home.model.HomeNeed.FollowUps -> AppScreens.EnquiriesScreen.route
            // Pending admissions open the Admissions section of the Institute tab
            is ui.home.model.HomeNeed.AdmissionsWaiting -> return openHomeTab(
                ui.home.model.HomeTab.Institute,
                institute = ui.institute.InstituteSection.Admissions
            )
            is ui.home.model.HomeNeed.Birthdays -> AppScreens.BirthdaysScreen.route
        }, null)
    }
    override fun openStudent(studentId: Int) {
        // Without `students` access the tap does nothing.
        if (viewModel.access.students) navigateTo(AppScreens.StudentProfileScreen.route, studentId.toNavigationJson("id"))
    }
    override fun openAllPayments() = openRevenueSection(ui.revenue.RevenueSection.Collected)
    override fun openTry(hint: ui.home.model.TryHint) {
        viewModel.track("ui2_home_try", hint.name)
        // Both hints open a tab section and return from inside the `when`, so `go` is not reached
        // for either of them.
        viewModel.go(when (hint) {
            ui.home.model.TryHint.Attendance -> {
                openAttendanceSection(AttendanceSection.Students)
                return
            }
            ui.home.model.TryHint.Fees -> {
                openRevenueSection(ui.revenue.RevenueSection.Dues)
                return
            }
        }, null)
    }
    override fun dismissTry(hint: ui.home.model.TryHint) {
        viewModel.track("ui2_home_try_dismiss", hint.name)
        // The name is added to the stored set, so dismissing Fees twice still leaves one "Fees".
        // The set is saved to preferences and mirrored into state so the hint hides at once.
        val set = viewModel.sharePref.ui2DismissedHints + hint.name
        viewModel.sharePref.ui2DismissedHints = set
        viewModel._uiState.update { it.copy(dismissedHints = set) }
    }
    override fun openSearch() { navigateTo(AppScreens.SearchScreen.route) }
    override fun giveWork(batchId: Int, classwork: Boolean) {
        viewModel.track("ui2_home_next_class_work", if (classwork) "classwork" else "homework")
        navigateTo(
            AppScreens.GiveWorkScreen.route, kotlinx.serialization.json.buildJsonObject {
                put("batchId", kotlinx.serialization.json.JsonPrimitive(batchId))
                put("classwork", kotlinx.serialization.json.JsonPrimitive(if (classwork) 1 else 0))
            }.toString()
        )
    }

    override fun openAccounts(open: Boolean) {
        // Saved users are read again from preferences on every open or close, so the list reflects
        // accounts just added or removed.
        viewModel._uiState.update { it.copy(otherAccounts = viewModel.sharePref.otherSavedUsers(), accountsOpen = open) }
    }

    override fun switchAccount(user: utils.User) {
        viewModel.track("ui2_switch_account")
        // The switching flag is set and the sheet closed synchronously, before the coroutine
        // starts, so the UI shows progress immediately.
        viewModel._uiState.update { it.copy(switching = true, accountsOpen = false) }
        viewModel.viewModelScope.launch { viewModel.switchAccount(user, navigator) }
    }

    override fun removeAccount(user: utils.User) {
        viewModel.viewModelScope.launch { viewModel.removeAccount(user) }
    }

    override fun addAccount() {
        viewModel._uiState.update { it.copy(accountsOpen = false) }
        // The accounts sheet is closed first so it is not still open when the user comes back.
        navigator.navigate(NavigationCommand.To(AppScreens.WelcomeScreen.route))
    }

    // Lets a demo user sign up for an account of their own
    override fun createOwnAccount() {
        viewModel.track("demo_create_account")
        navigator.navigate(NavigationCommand.To(AppScreens.SignUpAdminScreen.route))
    }

    /**
     * Session, academy and bell data are refreshed on every resume. The review request is made
     * only when `ReviewPrompt` allows it for the stored preferences.
     */
    override fun onResume() {
        viewModel.session.resume()
        viewModel.loadAcademy()
        viewModel.loadBell()
        if (ReviewPrompt.shouldAskOnHome(viewModel.sharePref)) {
            viewModel.track("review_prompt_shown")
            platform.requestInAppReviewQuietly()
        }
        ui.home.opinion.FeatureOpinion.onHomeShown()
    }

    // Opening the bell clears its count
    override fun openBell() {
        viewModel.track("ui2_home_bell")
        // The local unread count is zeroed before the history screen opens.
        viewModel._uiState.update { it.copy(bellUnread = 0) }
        navigateTo(AppScreens.NotificationHistoryScreen.route)
    }

    // Opens the academy course if one is known, otherwise the team course list
    override fun openAcademy() {
        // With no academy state this returns before tracking anything. A started course is tracked
        // as "continue", otherwise as "start".
        val it = viewModel.currentState.academy ?: return
        viewModel.track("ui2_home_academy", if (it.started) "continue" else "start")
        val id = it.courseId
        // With a course id the course screen opens with JSON built from that id; without one, the
        // course list opens with the team flag set.
        if (id != null) viewModel.go(AppScreens.StudentCourseScreen.route, ui.courses.learner.list.academyCourseJson(id, true))
        else viewModel.go(AppScreens.StudentCoursesScreen.route, """{"team":true}""")
    }

    override fun dismissUpdate() = viewModel.session.dismissUpdate()

    override fun openUpdate() {
        openUrl(appUrl)
    }

    override fun openWhatsNew() {
        // Marked as seen before navigating.
        viewModel.session.whatsNewSeen()
        navigateTo(AppScreens.WhatsNewScreen.route)
    }

    override fun refreshSubscription() =
        viewModel.session.verifySubscription(silent = true)

    override fun openPlan() {
        viewModel.track("ui2_home_open_plan")
        navigateTo(AppScreens.PlanScreen.route)
    }

    // Asks for confirmation before switching to the member sign-in
    override fun memberSignIn(asStaff: Boolean) {
        viewModel.track("ui2_home_member_signin", if (asStaff) "staff" else "student")
        viewModel._uiState.update { it.copy(memberConfirmStaff = asStaff) }
    }

    override fun memberConfirm(confirmed: Boolean) {
        // This only acts while a confirmation is pending, that is while `memberConfirmStaff` is
        // non-null. A missing member match gives an empty code.
        val asStaff = viewModel.uiState.value.memberConfirmStaff ?: return
        val code = viewModel.uiState.value.memberMatch?.instituteCode ?: ""
        // The pending flag is cleared before the checks below, so the dialog closes whether the
        // user declined, lacked a code or confirmed.
        viewModel._uiState.update { it.copy(memberConfirmStaff = null) }
        if (!confirmed || code.isBlank()) return
        viewModel.track("ui2_home_member_signout", if (asStaff) "staff" else "student")
        val target = if (asStaff) AppScreens.StaffLoginScreen.route else AppScreens.StudentLoginScreen.route
        // Sign out first, then open the sign-in with the code pre-filled. Signing out rebuilds the
        // graph on Welcome, which drops anything pushed before it; the sign-in is parked for the
        // new Welcome screen to open.
        viewModel.signOut {
            // The route carries the code as a `json` query argument under `prefillCode`, and the
            // route is queued as a list of one screen.
            PendingNavigationManager.pushScreens(listOf("$target?json=${code.toNavigationJson("prefillCode")}"))
        }
    }

    override fun memberOwnInstitute() {
        // With no match the tracking label is an empty string. The hint is dismissed per admin
        // only when an admin id is stored, and clearing both fields hides the prompt and any
        // pending confirmation.
        val kind = viewModel.uiState.value.memberMatch?.kind ?: ""
        viewModel.track("ui2_home_member_own", kind)
        viewModel.sharePref.adminId?.let { viewModel.sharePref.dismissMemberHint(it) }
        viewModel._uiState.update { it.copy(memberMatch = null, memberConfirmStaff = null) }
    }

    override fun logout() {
        viewModel.analyticsService.logEvent(
            eventName = "logout",
            parameters = mapOf(
                "user_type" to if (viewModel.sharePref.isAdmin) "admin" else "staff",
                "screen_name" to "ui2_home"
            )
        )
        // The ids are cleared after the logout event is logged, so that event is still attributed
        // to the user, and before signing out.
        viewModel.analyticsService.setUserId(null)
        viewModel.crashlyticsService.setUserId(null)
        viewModel.signOut()
    }

    override fun setupStep(stepKey: String) {
        viewModel.track("ui2_home_setup_step", stepKey)
        // Unknown step keys fall through and do nothing apart from the tracking call.
        when (stepKey) {
            "students" -> openSection(ui.institute.InstituteSection.Students)
            "attendance" -> openAttendanceSection(AttendanceSection.Students)
            "batch" -> navigateTo(AppScreens.BatchFormScreen.route)
            "fee" -> navigateTo(AppScreens.WhoPaysScreen.route)
            "parents" -> inviteParents()
        }
    }

    override fun inviteParents() {
        // Open the students list filtered to those without the app
        ListBatchRequest.studentsNoApp.value = true
        openSection(ui.institute.InstituteSection.Students)
    }

    override fun openQuickAdd(open: Boolean) = viewModel._uiState.update { it.copy(quickAddOpen = open) }

    override fun quickAdd(item: QuickAdd) {
        viewModel.track("ui2_home_quick_add", item.name)
        // The quick-add sheet closes before routing. Expense stays on home and switches to the
        // revenue tab, while every other item pushes a screen.
        viewModel._uiState.update { it.copy(quickAddOpen = false) }
        when (item) {
            QuickAdd.Student -> navigateTo(AppScreens.AddStudentScreen.route)
            QuickAdd.Staff -> navigateTo(AppScreens.AddStaffScreen.route)
            QuickAdd.Batch -> navigateTo(AppScreens.BatchFormScreen.route)
            QuickAdd.Exam -> navigateTo(AppScreens.ExamFormScreen.route)
            QuickAdd.Expense -> openRevenueSection(ui.revenue.RevenueSection.Expenses)
            QuickAdd.CollectFee -> navigateTo(AppScreens.WhoPaysScreen.route)
            QuickAdd.Enquiry -> navigateTo(AppScreens.AddEnquiryScreen.route)
        }
    }
}
