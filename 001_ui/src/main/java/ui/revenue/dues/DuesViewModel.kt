/*
 * Holds the dues screen state and turns user actions into state changes, saved preferences,
 * analytics events and navigation. On creation it reads the saved filter, sort and layout and the
 * permission flags from SharePref into the first DuesUiState. It then starts coroutines that feed
 * due items and batches into that state. The interActor object is the screen's entry point: simple
 * actions change uiState directly, while reminders, slips, exports and fee stops are launched in
 * viewModelScope and handed to other view model methods. Actions keyed by student id first look up
 * the due in the current state and do nothing when it is missing.
 */
package ui.revenue.dues

import androidx.lifecycle.viewModelScope
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import platform.makeCall
import repository.NetworkRepository
import ui.dueFee.DueReminders
import ui.dueFee.repository.DueFeeRepository
import ui.fee.LeftFee
import ui.fee.LeftFees
import ui.fee.addFeeScreen.model.AddFeeScreenIntentData
import ui.home.ListBatchRequest
import ui.home.homeAccess
import ui.kit.listView
import ui.kit.saveListView
import utils.BaseViewModel
import utils.SharePref
import utils.adminData

class DuesViewModel(
    internal val dueFeeRepository: DueFeeRepository,
    internal val networkRepository: NetworkRepository,
    internal val reminders: DueReminders,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<DuesUiState>(DuesUiState()) {

    /**
     * Read once when the view model is built; the fee and student flags set in init come from this
     * value.
     */
    private val access = sharePref.homeAccess()

    init {
        analyticsService.setCurrentScreen("ui2_dues")
        // Runs for the view model's lifetime, passing each value from ListBatchRequest.dues to a
        // BatchIdCollector bound to this view model.
        viewModelScope.launch { ListBatchRequest.dues.collect(BatchIdCollector(this@DuesViewModel)) }
        val isAdmin = sharePref.isAdmin
        // Without a stored feature config, the defaults for the admin's institute type are used,
        // and COACHING is used when there is no admin data.
        val config = sharePref.featureConfig
            ?: FeatureConfig.forType(sharePref.currentUser.adminData?.instituteType ?: InstituteType.COACHING)
        // The flags are not all built the same way: a non-admin with the add-fee permission but no
        // fee access gets canCollect false and canStopFees true, because canStopFees skips the
        // access check.
        _uiState.update {
            it.copy(
                filter = DueFilter(show = sharePref.listView("dues_show", DueShow.Studying)),
                sort = DueSort.ofClassic(sharePref.dueFeeSortBy),
                layout = sharePref.listView("dues_layout", DueLayout.Students),
                canCollect = access.fees && (isAdmin || sharePref.currentUser.permissions.add.fee),
                canSeeStudents = access.students,
                canFeeSetup = sharePref.hasAdminAccess,
                canOnlinePayments = isAdmin && config.onlinePaymentEnabled,
                canPaymentConfirmations = config.manualPaymentEnabled && (isAdmin || sharePref.currentUser.permissions.view.fee),
                canStopFees = isAdmin || sharePref.currentUser.permissions.add.fee,
                keptLeftFees = sharePref.ignoredStudentIssues
            )
        }
        // Each collector runs in its own child coroutine, so the second does not wait for the
        // first to return.
        viewModelScope.launch {
            launch { collectDueItems() }
            launch { collectBatches() }
        }
    }

    val interActor = object : DuesInterActor {
        override val navigator = this@DuesViewModel.navigator

        override fun setQuery(query: String) = updateFilter { copy(query = query) }

        override fun setBatch(batchId: Int?) = updateFilter { copy(batchId = batchId) }

        override fun toggleLate() = updateFilter { copy(onlyLate = !onlyLate) }

        override fun toggleOld() = updateFilter { copy(onlyOld = !onlyOld) }

        override fun setKind(kind: DueFeeKind?) = updateFilter { copy(kind = kind) }

        // Every filter field goes back to its DueFilter default except show, which is a saved
        // preference and survives the reset.
        override fun clearFilters() = updateFilter {
            DueFilter(show = show)
        }

        // The choice is saved under the same key that init reads, so it is restored when the
        // screen is recreated.
        override fun setShow(show: DueShow) {
            sharePref.saveListView("dues_show", show)
            updateFilter { copy(show = show) }
        }

        // Only the name of sort.classic is saved, which matches init rebuilding the sort through
        // DueSort.ofClassic.
        override fun setSort(sort: DueSort) {
            sharePref.dueFeeSortBy = sort.classic.name
            _uiState.update { it.copy(sort = sort) }
        }

        override fun setLayout(layout: DueLayout) {
            sharePref.saveListView("dues_layout", layout)
            _uiState.update { it.copy(layout = layout) }
        }

        // Sets the batch filter and switches to the Students layout so the batch's students are
        // listed; unlike setLayout, this layout change is not saved.
        override fun openBatch(batchId: Int) {
            track("ui2_dues_open_batch")
            _uiState.update { it.copy(filter = it.filter.copy(batchId = batchId), layout = DueLayout.Students) }
        }

        override fun openSheet(studentId: Int?) {
            if (studentId != null) track("ui2_dues_sheet")
            _uiState.update { it.copy(openStudentId = studentId) }
        }

        // The student is marked as reminded right away, without waiting for the launched send to
        // finish.
        override fun remindWhatsApp(studentId: Int) {
            val due = dueOf(studentId) ?: return
            track("ui2_dues_remind_whatsapp")
            viewModelScope.launch { this@DuesViewModel.remindWhatsApp(due) }
            markReminded(studentId)
        }

        override fun remindSms(studentId: Int) {
            val due = dueOf(studentId) ?: return
            track("ui2_dues_remind_sms")
            reminders.smsOne(due)
            markReminded(studentId)
        }

        // Unlike the WhatsApp and SMS paths, this does not call markReminded here; the student id
        // is handed to remindInApp instead.
        override fun remindApp(studentId: Int) {
            val due = dueOf(studentId) ?: return
            track("ui2_dues_remind_app")
            viewModelScope.launch { remindInApp(due, studentId) }
        }

        // This is ignored while makingSlip is true, so a repeated tap cannot start a second slip.
        override fun sendSlip(studentId: Int) {
            val due = dueOf(studentId) ?: return
            if (currentState.makingSlip) return
            track("ui2_dues_slip_whatsapp")
            viewModelScope.launch { this@DuesViewModel.sendSlip(due) }
            markReminded(studentId)
        }

        override fun downloadSlip(studentId: Int) {
            val due = dueOf(studentId) ?: return
            if (currentState.makingSlip) return
            track("ui2_dues_slip_download")
            viewModelScope.launch { this@DuesViewModel.downloadSlip(due) }
        }

        override fun call(number: String) {
            track("ui2_dues_call")
            makeCall(number)
        }

        override fun collect(studentId: Int) {
            val due = dueOf(studentId) ?: return
            // When DuesRules.collectTarget returns null, nothing happens; otherwise its first
            // component is the relation passed to the collect screen.
            val (relation) = DuesRules.collectTarget(due) ?: return
            track("ui2_dues_collect")
            // The student sheet is closed before navigating, so it is not still open when the user
            // comes back.
            _uiState.update { it.copy(openStudentId = null) }
            navigateTo(AppScreens.CollectFeeScreen.route, AddFeeScreenIntentData(due.studentId, relation).toNavigationJson())
        }

        override fun openStudent(studentId: Int) {
            if (!currentState.canSeeStudents) return
            _uiState.update { it.copy(openStudentId = null) }
            navigateTo(AppScreens.StudentProfileScreen.route, studentId.toNavigationJson("id"))
        }

        override fun askRemindAll(show: Boolean) = _uiState.update { it.copy(askRemindAll = show) }

        // The visible list is taken before the dialog closes, and the dialog closes even when that
        // list is empty.
        override fun remindAll(way: RemindAllWay) {
            val visible = currentState.visible
            _uiState.update { it.copy(askRemindAll = false) }
            if (visible.isEmpty()) return
            track(
                if (way == RemindAllWay.WhatsApp) "ui2_dues_remind_all_whatsapp" else "ui2_dues_remind_all_app",
                visible.size.toString()
            )
            viewModelScope.launch { this@DuesViewModel.remindAll(way, visible) }
        }

        // Unlike remindAll, this has no empty check and does not change askRemindAll.
        override fun remindAllSms() {
            val visible = currentState.visible
            track("ui2_dues_remind_all_sms", visible.size.toString())
            viewModelScope.launch { this@DuesViewModel.remindAllSms(visible) }
        }

        override fun export() {
            track("ui2_dues_export")
            viewModelScope.launch { exportDues() }
        }

        override fun openFeeSetup() {
            track("ui2_dues_fee_setup")
            navigateTo(AppScreens.FeeCategoryListScreen.route)
        }

        override fun openOnlinePayments() {
            track("ui2_dues_online_payments")
            navigateTo(AppScreens.OnlinePaymentListScreen.route)
        }

        override fun openPaymentConfirmations() {
            track("ui2_dues_payment_confirmations")
            navigateTo(AppScreens.PaymentConfirmationsScreen.route)
        }

        // The review event is sent only when the sheet opens, with the current number of left
        // fees.
        override fun openLeftFees(show: Boolean) {
            if (show) track("fee_left_review", currentState.leftFees.size.toString())
            _uiState.update { it.copy(leftFeesOpen = show) }
        }

        override fun stopLeftFee(fee: LeftFee) {
            // The relation id is added to stoppingFees before the launch, so repeated taps for a
            // fee already being stopped are ignored.
            if (!currentState.canStopFees || fee.feeStudentRelationId in currentState.stoppingFees) return
            track("fee_left_stop", "dues")
            _uiState.update { it.copy(stoppingFees = it.stoppingFees + fee.feeStudentRelationId) }
            viewModelScope.launch { this@DuesViewModel.stopLeftFee(fee) }
        }

        override fun keepLeftFee(feeStudentRelationId: Int) {
            track("fee_left_keep", "dues")
            // The same list goes to SharePref and to the state, so the kept fee stays hidden after
            // the screen is recreated.
            val updated = sharePref.ignoredStudentIssues + LeftFees.keepKey(feeStudentRelationId)
            sharePref.ignoredStudentIssues = updated
            _uiState.update { it.copy(keptLeftFees = updated) }
        }
    }

    /**
     * Returns the first due with this student id, or null if that student is not in the loaded
     * dues.
     */
    private fun dueOf(studentId: Int) = currentState.dues.find { it.studentId == studentId }

    fun markReminded(studentId: Int) = _uiState.update { state ->
        state.copy(reminded = state.reminded + studentId)
    }

    /**
     * The lambda gets the current filter as its receiver inside update, so reading and writing the
     * filter happen in a single step.
     */
    private fun updateFilter(change: DueFilter.() -> DueFilter) =
        _uiState.update { it.copy(filter = it.filter.change()) }
}
