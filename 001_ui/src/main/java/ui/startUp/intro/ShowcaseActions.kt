/*
 * Supplies four top-level interactor objects for the home, mark-attendance, dues and student-home
 * screens, so a screen built around one can be drawn and tapped without any callback having an
 * effect. Every method body is empty and arguments are ignored. A screen receives one of these
 * objects as its callback target, as ShowcaseDuesScreen does with duesActions. The home,
 * attendance and dues objects each expose navigator, and all three return the same file-private
 * Navigator. Because nothing here holds or changes state, the order in which a screen invokes
 * these callbacks makes no difference.
 */
package ui.startUp.intro

import data.domain.useCaseModel.StudentAttendanceItem
import data.localDb.enumPackage.StudentAttendanceStatus

import kotlinx.datetime.LocalDate

import navigation.Navigator

import ui.attendance.CountFilter
import ui.attendance.MarkAttendanceInterActor
import ui.attendance.tab.AttendanceSection
import ui.common.SectionFilter
import ui.fee.LeftFee
import ui.home.HomeInterActor
import ui.home.QuickAdd
import ui.home.model.HomeNeed
import ui.home.model.HomeTab
import ui.home.model.JobKind
import ui.home.model.TryHint
import ui.institute.InstituteSection
import ui.revenue.RevenueSection
import ui.revenue.dues.DueFeeKind
import ui.revenue.dues.DueLayout
import ui.revenue.dues.DueShow
import ui.revenue.dues.DueSort
import ui.revenue.dues.DuesInterActor
import ui.revenue.dues.RemindAllWay
import ui.student.repository.model.BatchDetails
import ui.studentApp.home.StudentHomeInterActor

import utils.User

/**
 * Every callback is a no-op: the showcase is read-only.
 */
private val showcaseNavigator = Navigator()

/**
 * Top-level properties in one file are initialised in declaration order, so showcaseNavigator has
 * to stay above this object; otherwise the navigator override below would read it before it is
 * set. Callbacks such as openQuickAdd(true) or switchAccount(user) store no flag or account that a
 * screen could read back.
 */
val homeActions: HomeInterActor = object : HomeInterActor {
    override fun openTab(tab: HomeTab) {}
    override fun openSection(section: InstituteSection) {}
    override fun openRevenueSection(section: RevenueSection) {}
    override fun openAttendanceSection(section: AttendanceSection) {}
    override fun markBatch(batchId: Int) {}
    override fun openAcademy() {}
    override fun openAllBatchesToMark() {}
    override fun openJob(job: JobKind) {}
    override fun openNeed(need: HomeNeed) {}
    override fun openStudent(studentId: Int) {}
    override fun openAllPayments() {}
    override fun openTry(hint: TryHint) {}
    override fun dismissTry(hint: TryHint) {}
    override fun openSearch() {}
    override fun openBell() {}
    override fun onResume() {}
    // The backing field is filled once when the object is built, so each access returns the same
    // instance that attendanceActions and duesActions hold.
    override val navigator: Navigator = showcaseNavigator
    override fun dismissUpdate() {}
    override fun openUpdate() {}
    override fun openWhatsNew() {}
    override fun refreshSubscription() {}
    override fun openPlan() {}
    override fun logout() {}
    override fun setupStep(stepKey: String) {}
    override fun inviteParents() {}
    override fun openQuickAdd(open: Boolean) {}
    override fun memberSignIn(asStaff: Boolean) {}
    override fun memberConfirm(confirmed: Boolean) {}
    override fun memberOwnInstitute() {}
    override fun quickAdd(item: QuickAdd) {}
    override fun openAccounts(open: Boolean) {}
    override fun switchAccount(user: User) {}
    override fun removeAccount(user: User) {}
    override fun addAccount() {}
    override fun createOwnAccount() {}
    override fun giveWork(batchId: Int, classwork: Boolean) {}
}

/**
 * Bulk and dialog callbacks such as markAllPresent, save, askHoliday(true) or undoBulk record
 * nothing, so changeDay(1) or pickDate(day) never moves the date.
 */
val attendanceActions: MarkAttendanceInterActor = object : MarkAttendanceInterActor {
    override fun tapStudent(item: StudentAttendanceItem) {}
    override fun markAllPresent() {}
    override fun setTapMode(mode: StudentAttendanceStatus) {}
    override fun selectSection(filter: SectionFilter) {}
    override fun setSortByName(byName: Boolean) {}
    override fun changeDay(days: Int) {}
    override fun pickDate(day: LocalDate) {}
    override fun save() {}
    override fun confirmPastDate() {}
    override fun dismissPastDate() {}
    override fun askHoliday(show: Boolean) {}
    override fun markHoliday() {}
    override fun undoChanges() {}
    override fun leave() {}
    override fun dismissLeave() {}
    override fun leaveWithoutSaving() {}
    override fun openNextBatch() {}
    override fun openStudent(studentId: Int) {}
    override fun openHistory(item: StudentAttendanceItem) {}
    override fun closeHistory() {}
    override fun historyMonth(delta: Int) {}
    // This is the same Navigator instance as in homeActions and duesActions, not a separate one
    // per object.
    override val navigator: Navigator = showcaseNavigator
    override fun historyPickDay(day: LocalDate) {}
    override fun callParent(item: StudentAttendanceItem) {}
    override fun removeMark(item: StudentAttendanceItem) {}
    override fun editRemark(open: Boolean) {}
    override fun remarkChanged(text: String) {}
    override fun saveRemark() {}
    override fun askClearDay(show: Boolean) {}
    override fun clearDay() {}
    override fun openMessages() {}
    override fun closeMessages() {}
    override fun toggleMsgStatus(status: StudentAttendanceStatus) {}
    override fun toggleMsgStudent(item: StudentAttendanceItem) {}
    override fun sendMessages(whatsApp: Boolean) {}
    // A null target status is accepted and ignored just like a non-null one.
    override fun cornerTap(item: StudentAttendanceItem, to: StudentAttendanceStatus?) {}
    override fun markRest(to: StudentAttendanceStatus) {}
    override fun undoBulk() {}
    override fun dismissSnack() {}
    override fun addReason(item: StudentAttendanceItem) {}
    override fun setCountFilter(filter: CountFilter?) {}
    override fun openGuide() {}
    override fun closeGuide() {}
    override fun listTap(item: StudentAttendanceItem, status: StudentAttendanceStatus) {}
    override fun setListMode(list: Boolean) {}
}

/**
 * This object is passed by ShowcaseDuesScreen together with remembered sample state, and none of
 * its methods writes to that state. setQuery("x"), setBatch(null) or setSort(sort) therefore store
 * no filter. Reminders, slips and export send or save nothing.
 */
val duesActions: DuesInterActor = object : DuesInterActor {
    override fun openLeftFees(show: Boolean) {}
    override fun stopLeftFee(fee: LeftFee) {}
    override fun keepLeftFee(feeStudentRelationId: Int) {}
    override fun setQuery(query: String) {}
    override fun setBatch(batchId: Int?) {}
    override fun setShow(show: DueShow) {}
    override fun toggleLate() {}
    override fun toggleOld() {}
    override fun setKind(kind: DueFeeKind?) {}
    override fun setSort(sort: DueSort) {}
    override fun setLayout(layout: DueLayout) {}
    override fun openBatch(batchId: Int) {}
    override fun clearFilters() {}
    override fun openSheet(studentId: Int?) {}
    // This is the third holder of the shared Navigator, so all three navigator-bearing objects
    // return one instance.
    override val navigator: Navigator = showcaseNavigator
    override fun remindWhatsApp(studentId: Int) {}
    override fun remindSms(studentId: Int) {}
    override fun remindApp(studentId: Int) {}
    override fun sendSlip(studentId: Int) {}
    override fun downloadSlip(studentId: Int) {}
    // The number string is dropped unused, so no call is placed.
    override fun call(number: String) {}
    override fun collect(studentId: Int) {}
    override fun openStudent(studentId: Int) {}
    override fun askRemindAll(show: Boolean) {}
    override fun remindAll(way: RemindAllWay) {}
    override fun remindAllSms() {}
    override fun export() {}
    override fun openFeeSetup() {}
    override fun openOnlinePayments() {}
    override fun openPaymentConfirmations() {}
}

/**
 * Unlike the other three objects, this one has no navigator override and keeps no reference to
 * showcaseNavigator. Its payment, account, course and quiz callbacks all return without effect.
 */
val parentActions: StudentHomeInterActor = object : StudentHomeInterActor {
    override fun onResume() {}
    override fun onFeesClicked() {}
    override fun onExamsClicked() {}
    override fun onHomeworkClicked() {}
    override fun onClassworkClicked() {}
    override fun onAnnouncementsClicked() {}
    override fun onChatClicked() {}
    override fun onOnlineLecturesClicked() {}
    override fun onLogout() {}
    override fun onLogoutConfirmation(show: Boolean) {}
    override fun onMonthChange(month: Int) {}
    override fun updateBatchStudentRelationId(item: BatchDetails) {}
    override fun onAccountChangeClicked() {}
    // utils.User is written fully qualified here, but it is the same type that homeActions imports
    // as User.
    override fun onAccountSelected(user: utils.User) {}
    override fun onAddNewAccountClicked() {}
    override fun createOwnAccount() {}
    override fun onRemoveAccountClicked(user: utils.User) {}
    override fun onDismissAccountSheet() {}
    override fun dismissUpdateDialog() {}
    override fun onWhatsNewCardClick() {}
    override fun onTimetableClicked() {}
    override fun onPayFeesOnlineClicked() {}
    override fun onPayNowClicked(batch: BatchDetails) {}
    override fun dismissPayOptionsDialog() {}
    override fun onSelectManualPayment(batch: BatchDetails) {}
    override fun onSelectOnlinePayment(batch: BatchDetails) {}
    override fun onAdvanceFeeClicked(batch: BatchDetails) {}
    override fun onStoreClicked() {}
    override fun onAwardsViewAll() {}
    override fun onGalleryClicked() {}
    override fun onFitnessTestClicked() {}
    override fun onLeaveClicked() {}
    override fun onCalendarClicked() {}
    override fun onStudyMaterialClicked() {}
    override fun onSuggestionBoxClicked() {}
    override fun onDoubtsClicked() {}
    override fun onCoursesClicked() {}
    override fun onContinueCourse(courseId: Int) {}
    override fun onQuizzesClicked() {}
    override fun onPlayQuiz(quizId: Int) {}
    override fun shareAttendanceCertificate() {}
}
