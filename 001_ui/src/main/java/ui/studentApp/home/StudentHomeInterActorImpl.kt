/*
 * Turns each tap or lifecycle event on the student home screen into work on one
 * StudentHomeViewModel: a navigation command, a copy of its `_uiState` with some fields changed,
 * or a coroutine launched in `viewModelScope`. The class keeps no state of its own. It reads
 * `currentState` and `sharePref` and writes back only through `_uiState.update`, `sharePref`
 * setters or view-model methods. Route arguments are passed as JSON strings, built either by
 * string templates or with kotlinx.serialization. The two share flows check their `isSharing`
 * flag, set it before launching the render-and-share coroutine, and return early while it is
 * already set.
 */
package ui.studentApp.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.plus
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.NavigationCommand
import platform.LorrizaMessage
import platform.makeCall
import platform.openUrl
import platform.requestInAppReview
import platform.sendMessage
import ui.student.repository.model.BatchDetails
import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate
import utils.StudentProfile
import utils.User
import utils.studentProfile
import utils.documentHelper.AttendanceCertificateData
import utils.documentHelper.attendanceCertificateTemplate
import utils.documentHelper.monthStoryCardTemplate

/**
 * Holds only the view model; every handler goes through it, so the view model's `_uiState` and
 * `sharePref` must be reachable from here.
 */
class StudentHomeInterActorImpl(
    private val viewModel: StudentHomeViewModel
) : StudentHomeInterActor {

    /**
     * The three loads are plain calls made on every resume, whether or not a profile exists.
     */
    override fun onResume() {
        viewModel.loadAwards()
        viewModel.loadContinueCourse()
        viewModel.loadQuizzes()

        // Refresh the stored session and the student's info in the background.
        viewModel.sharePref.currentUser.studentProfile?.let { profile: StudentProfile ->
            if (profile.password.isNotEmpty()) {
                // The session refresh runs only for a profile with a stored password. The sync
                // below runs for any profile, in its own coroutine, and neither waits for the
                // other.
                viewModel.viewModelScope.launch {
                    viewModel.onResume(profile)
                }
            }
            viewModel.viewModelScope.launch {
                StudentHomeSyncTask(viewModel, profile).run()
            }
        }
    }

    override fun onFeesClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudentFeesScreen.route))
    }

    override fun onExamsClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudentExamsScreen.route))
    }

    override fun onHomeworkClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudentHomeworkScreen.route))
    }

    override fun onClassworkClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudentClassworkScreen.route))
    }

    override fun onAnnouncementsClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudentAnnouncementsScreen.route))
    }

    override fun onChatClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.ChatListScreen.route))
    }

    override fun onLeaveClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.LeaveScreen.route))
    }

    override fun onCalendarClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.CalendarScreen.route))
    }

    override fun shareAttendanceCertificate() {
        val s = viewModel.currentState
        // Share the certificate for the newest perfect month without navigating.
        val month = s.attendanceRewards.certificateMonth ?: s.attendanceRewards.lastPerfectMonth ?: return
        // Takes the day count that belongs to the chosen month. For example, if `certificateMonth`
        // is null and `lastPerfectMonth` is set, `month` differs from `certificateMonth`, so
        // `lastPerfectMonthDays` is used.
        val presentDays = if (month == s.attendanceRewards.certificateMonth) s.attendanceRewards.certificatePresentDays
        else s.attendanceRewards.lastPerfectMonthDays
        // A certificate needs a selected batch, which `updateBatchStudentRelationId` stores.
        // Without one the tap is ignored.
        val batch = s.attendanceBatchStudentItem ?: return
        // A share already in progress blocks a second one. This check comes after the cheaper
        // returns above.
        if (s.isSharingCertificate) return
        val profile = viewModel.sharePref.currentUser.studentProfile
        val monthLabel = viewModel.certificateMonthLabel(month)
        // A missing profile does not stop the share. Name and institute fields become empty
        // strings in the template.
        val studentName = profile?.name ?: ""
        val batchName = batch.batchName
        val instituteName = profile?.instituteName ?: ""
        val instituteImage = profile?.instituteImage ?: ""
        val html = attendanceCertificateTemplate(
            AttendanceCertificateData(
                studentName = studentName, batchName = batchName, monthLabel = monthLabel,
                presentDays = presentDays, instituteName = instituteName,
                instituteLogo = instituteImage
            )
        )
        // The flag is set before the launch, so a tap during rendering stops at the guard above.
        // This method never clears it.
        viewModel._uiState.update { it.copy(isSharingCertificate = true) }
        viewModel.viewModelScope.launch {
            StudentHomeCertificateShare(viewModel, studentName, monthLabel, html, month).run()
        }
    }

    override fun onSuggestionBoxClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.SuggestionBoxScreen.route))
    }

    override fun onDoubtsClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudentDoubtsScreen.route))
    }

    override fun onQuizzesClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudentQuizzesScreen.route))
    }

    override fun onPlayQuiz(quizId: Int) {
        // The argument is built by interpolation, e.g. quizId 42 gives {"quizId":42}.
        viewModel.navigator.navigate(
            NavigationCommand.To(AppScreens.QuizPlayScreen.route, """{"quizId":$quizId}"""))
    }

    override fun onCoursesClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudentCoursesScreen.route))
    }

    override fun onContinueCourse(courseId: Int) {
        viewModel.navigator.navigate(
            NavigationCommand.To(AppScreens.StudentCourseScreen.route, """{"id":$courseId}"""))
    }

    override fun onAwardsViewAll() {
        // Without a student profile the tap does nothing.
        val profile = viewModel.sharePref.currentUser.studentProfile ?: return
        viewModel.navigator.navigate(
            NavigationCommand.To(
                AppScreens.StudentAwardsScreen.route,
                buildJsonObject {
                    // `JsonPrimitive` values are escaped by the serializer, so quotes in the
                    // student's name still produce valid JSON.
                    put("id", JsonPrimitive(profile.studentId))
                    put("name", JsonPrimitive(profile.name))
                }.toString()
            )
        )
    }

    override fun onStudyMaterialClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudyMaterialScreen.route))
    }

    override fun onOnlineLecturesClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudentLectureListScreen.route))
    }

    override fun onLogoutConfirmation(show: Boolean) {
        // Only shows or hides the dialog; `onLogout` does the actual sign-out.
        viewModel._uiState.update { it.copy(showLogoutConfirmation = show) }
    }

    override fun onLogout() {
        // Hides the dialog in state first, then launches the session end.
        viewModel._uiState.update { it.copy(showLogoutConfirmation = false) }
        endSession()
    }

    // Ends the session directly, without showing the confirmation dialog.
    fun forceLogout() {
        endSession()
    }

    /**
     * Shared by `onLogout` and `forceLogout`, so both end the session the same way in
     * `viewModelScope`.
     */
    private fun endSession() {
        viewModel.viewModelScope.launch {
            viewModel.endSession()
        }
    }

    override fun onMonthChange(month: Int) {
        // `month` is an offset, not a month number. The current `attendanceMonth` is parsed,
        // shifted by that many months and formatted back in the same format, so -1 moves back one
        // month and +1 from December lands in January of the next year.
        val currentMonthDate = getDateFromString(viewModel.currentState.attendanceMonth, DateFormat.MM_YYYY_SQL)
        val newDate = currentMonthDate.plus(DatePeriod(months = month))
        viewModel._uiState.update { it.copy(attendanceMonth = getStringFromDate(newDate, DateFormat.MM_YYYY_SQL)) }
    }

    override fun updateBatchStudentRelationId(item: BatchDetails) {
        // Stores the whole `BatchDetails`, which `shareAttendanceCertificate` later needs for the
        // batch name.
        viewModel._uiState.update { it.copy(attendanceBatchStudentItem = item) }
    }

    override fun onAccountChangeClicked() {
        // The saved-users list is copied into state when the sheet opens; later changes to
        // `sharePref` are not reflected until it is reopened.
        viewModel._uiState.update { it.copy(showAccountSheet = true, availableUsers = viewModel.sharePref.savedUsers) }
    }

    override fun onAccountSelected(user: User) {
        // The sheet closes at once; the switch itself runs in the background.
        viewModel._uiState.update { it.copy(showAccountSheet = false) }
        viewModel.viewModelScope.launch {
            viewModel.onAccountSelected(user)
        }
    }

    override fun onAddNewAccountClicked() {
        // Dismiss the account sheet before opening the Welcome screen.
        viewModel._uiState.update { it.copy(showAccountSheet = false) }
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.WelcomeScreen.route))
    }

    override fun createOwnAccount() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.SignUpAdminScreen.route))
    }

    override fun onRemoveAccountClicked(user: User) {
        // The sheet's open flag is not changed here, so removal happens with the sheet still
        // showing.
        viewModel.viewModelScope.launch {
            viewModel.onRemoveAccountClicked(user)
        }
    }

    override fun onDismissAccountSheet() {
        viewModel._uiState.update { it.copy(showAccountSheet = false) }
    }

    override fun dismissUpdateDialog() {
        viewModel._uiState.update { it.copy(showAppUpdateDialog = false) }
    }

    override fun onWhatsNewCardClick() {
        // Record the unseen version as seen, then open the page.
        viewModel.currentState.unseenWhatsNewVersion?.let {
            viewModel.sharePref.lastSeenWhatsNewVersion = it
        }
        viewModel._uiState.update { it.copy(unseenWhatsNewVersion = null) }
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.WhatsNewScreen.route))
    }

    override fun onTimetableClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudentTimetableScreen.route))
    }

    override fun onPayFeesOnlineClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudentPayFeesScreen.route))
    }

    override fun onPayNowClicked(batch: BatchDetails) {
        val s = viewModel.currentState
        // Manual payment counts only when it is both enabled and set up.
        val manualReady = s.manualPaymentEnabled && s.hasManualPaymentSetup
        // Branches are tried in order. For example, with online enabled and manual enabled but not
        // set up, `manualReady` is false, so the fee is paid online directly. With neither ready
        // the tap is silently ignored.
        when {
            // Both methods available → let the student choose
            manualReady && s.onlinePaymentEnabled -> viewModel._uiState.update {
                // A non-null `payOptionsBatch` holds the batch for the choice dialog. Dismissing
                // or picking either option resets it to null.
                it.copy(payOptionsBatch = batch)
            }
            // Online only
            s.onlinePaymentEnabled -> viewModel.payBatchFeeOnline(batch)
            // Manual only
            manualReady -> viewModel.navigateToManualPayment(batch)
            // Neither → nothing to do
        }
    }

    override fun dismissPayOptionsDialog() {
        viewModel._uiState.update { it.copy(payOptionsBatch = null) }
    }

    override fun onSelectManualPayment(batch: BatchDetails) {
        // Clears the pending choice before acting, as `onSelectOnlinePayment` also does.
        viewModel._uiState.update { it.copy(payOptionsBatch = null) }
        viewModel.navigateToManualPayment(batch)
    }

    override fun onSelectOnlinePayment(batch: BatchDetails) {
        viewModel._uiState.update { it.copy(payOptionsBatch = null) }
        viewModel.payBatchFeeOnline(batch)
    }

    override fun onAdvanceFeeClicked(batch: BatchDetails) {
        // Advance fees are only available once online payment is ready.
        if (!viewModel.sharePref.onlinePaymentReady) return
        // Both ids are sent as strings, e.g. {"batchStudentRelationId":"12","batchId":"3"}, and
        // the result is appended to the route as the `json` query parameter.
        val encoded = Json.encodeToString<Map<String, String>>(
            mapOf(
                "batchStudentRelationId" to batch.batchStudentRelationId.toString(),
                "batchId" to batch.batchId.toString()
            )
        )
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudentAdvanceFeeScreen.route + "?json=$encoded"))
    }

    override fun onStoreClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudentStoreScreen.route))
    }

    override fun onGalleryClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudentGalleryListScreen.route))
    }

    override fun onFitnessTestClicked() {
        viewModel.navigator.navigate(NavigationCommand.To(AppScreens.StudentFitnessTestScreen.route))
    }

    // Switch tabs and fold the "browse all" view back.
    override fun onTabSelected(tab: StudentTab) {
        // Changing tab always collapses the browse-all view.
        viewModel._uiState.update { it.copy(selectedTab = tab, showEverything = false) }
    }

    // Persist who is using the app and mark the question as asked.
    override fun onViewerChosen(viewer: StudentViewer) {
        // Keys are suffixed with the student id, so each student on the device keeps their own
        // answer. Without a profile nothing is saved and `viewer` stays unchanged.
        val id = viewModel.currentState.studentProfile?.studentId ?: return
        // Stored as true only for `Parent`.
        viewModel.sharePref.setUiFlag("student_viewer_parent_$id", viewer == StudentViewer.Parent)
        viewModel.sharePref.setUiFlag("student_viewer_asked_$id")
        viewModel._uiState.update { it.copy(viewer = viewer) }
    }

    override fun onShowEverything(show: Boolean) {
        viewModel._uiState.update { it.copy(showEverything = show) }
    }

    // Open/close the shareable month-story card sheet.
    override fun onStory(open: Boolean) {
        viewModel._uiState.update { it.copy(showStory = open) }
    }

    // Render the month-story card and share it.
    override fun shareMonthStory() {
        val s = viewModel.currentState
        // Without a story for the current state nothing is shared.
        val story = monthStory(s) ?: return
        if (s.isSharingStory) return
        val profile = viewModel.sharePref.currentUser.studentProfile
        val best = story.bestTest
        val studentName = profile?.name ?: ""
        val instituteName = profile?.instituteName ?: ""
        val instituteImage = profile?.instituteImage ?: ""
        val monthLabel = viewModel.certificateMonthLabel(story.month)
        val present = story.present
        val absent = story.absent
        val streak = story.bestStreak
        // The percentage drops any fraction rather than rounding, so 9 of 11 marks gives 81%. With
        // no best test, `bestExam` stays null and is passed to the template as such.
        val bestExam = best?.let { "${it.examTopic} · ${(it.examMarks * 100 / it.examMaxMarks).toInt()}%" }
        val html = monthStoryCardTemplate(
            studentName, instituteName, instituteImage, monthLabel, present, absent, streak, bestExam
        )
        // Same guard-then-flag order as the certificate share; the flag is not cleared here.
        viewModel._uiState.update { it.copy(isSharingStory = true) }
        viewModel.viewModelScope.launch {
            viewModel.shareMonthStory(html, story)
        }
    }

    // Switch to the Progress tab with the given section open.
    override fun onProgressSection(section: Int) {
        // The section number is stored as given, without checks.
        viewModel._uiState.update {
            it.copy(selectedTab = StudentTab.Progress, progressSection = section)
        }
    }

    // One-tap WhatsApp chat with the institute.
    override fun onWhatsAppInstitute() {
        val profile = viewModel.currentState.studentProfile ?: return
        // A missing or blank phone number makes the tap do nothing.
        val phone = profile.institutePhone?.takeIf { it.isNotBlank() } ?: return
        val type = viewModel.sharePref.whatsAppType
        // Opens the chat with empty message text, using the app type stored in preferences.
        sendMessage(LorrizaMessage(phone, ""), true, type)
    }

    // Open the institute's address in Google Maps.
    override fun onMapInstitute() {
        val profile = viewModel.currentState.studentProfile ?: return
        val address = profile.instituteAddress?.takeIf { it.isNotBlank() } ?: return
        // The address is encoded with the view model's `encodeUrlPart` extension, reached through
        // `with`, before becoming the `query` value.
        openUrl("https://www.google.com/maps/search/?api=1&query=${with(viewModel) { address.encodeUrlPart() }}")
    }

    // Mark the celebration as seen, then drop every queued one with the same key.
    override fun onCelebrationDone(celebration: Celebration) {
        // Saves both key and value as seen. The state filter below matches on key only, so queued
        // celebrations with the same key but another value are dropped too.
        viewModel.sharePref.setCelebrationSeen(celebration.key, celebration.value)
        viewModel._uiState.update {
            it.copy(celebrations = it.celebrations.filterNot { c -> c.key == celebration.key })
        }
    }

    // One-tap call to the institute.
    override fun onCallInstitute() {
        val profile = viewModel.currentState.studentProfile ?: return
        // Same blank-phone check as the WhatsApp action.
        val phone = profile.institutePhone?.takeIf { it.isNotBlank() } ?: return
        makeCall(phone)
    }

    override fun onRateApp() {
        // Hands off entirely to the platform review prompt; no state changes.
        requestInAppReview()
    }
}
