/*
 * Drives a screen of collected fee receipts and other income, holding one CollectedUiState that
 * the screen reads and the interActor object changes. Screen events enter through interActor,
 * which checks permission flags, updates state at once, records an analytics event and, for slow
 * work, launches a coroutine in viewModelScope that calls a same-named member of the view model.
 * Period, kind and layout choices are saved through sharePref under the companion keys and
 * restored in init, which also works out the permission flags from the current user and feature
 * config. Init then gives CollectedViewModelLauncher a flow of distinct windows, so only a window
 * change reloads data.
 */
package ui.revenue.collected

import androidx.lifecycle.viewModelScope
import data.domain.model.FeatureConfig
import data.domain.model.IncomeCategory
import data.domain.model.InstituteType
import data.domain.useCaseModel.IncomeDataModel
import data.localDb.enumPackage.PaymentMode
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import repository.NetworkRepository
import ui.batch.repository.BatchRepository
import ui.collectedFees.ReceiptSharing
import ui.collectedFees.model.FeeReceiptItem
import ui.collectedFees.repository.CollectedFeeRepository
import ui.expense.repository.ExpenseRepository
import ui.fee.addFeeScreen.model.AddFeeScreenIntentData
import ui.home.homeAccess
import ui.home.model.HomeAccess
import ui.kit.listView
import ui.kit.saveListView
import ui.revenue.MoneyPeriod
import ui.revenue.MoneyWindow
import utils.BaseViewModel
import utils.SharePref
import utils.adminData

/**
 * The repositories and receipts are internal rather than private, so helpers that are handed this
 * view model, such as the launcher and the delete jobs, can reach them from inside the module.
 */
class CollectedViewModel(
    internal val collectedFeeRepository: CollectedFeeRepository,
    internal val expenseRepository: ExpenseRepository,
    internal val batchRepository: BatchRepository,
    internal val networkRepository: NetworkRepository,
    internal val receipts: ReceiptSharing,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<CollectedUiState>(CollectedUiState()) {

    /**
     * Read once at construction; only canSeeStudents in init uses it.
     */
    internal val access: HomeAccess = sharePref.homeAccess()

    /**
     * Every method here runs on the caller's thread up to its launch, so guards and state updates
     * happen before any coroutine starts.
     */
    val interActor = object : CollectedInterActor {
        override val navigator: Navigator = this@CollectedViewModel.navigator

        override fun setPeriod(period: MoneyPeriod) {
            // A custom date range is not remembered between visits
            if (period != MoneyPeriod.Dates) {
                sharePref.saveListView(PERIOD_KEY, period)
            }
            // Setting the window is what makes the launcher reload, because init watches only this
            // field.
            _uiState.update { it.copy(window = MoneyWindow.of(period, it.today)) }
        }

        override fun setDates(from: LocalDate, to: LocalDate) {
            track("ui2_collected_dates")
            _uiState.update {
                it.copy(
                    window = MoneyWindow.dates(
                        from,
                        minOf(to, it.today),
                    ),
                )
            }
        }

        override fun setKind(kind: CollectedKind) {
            sharePref.saveListView(KIND_KEY, kind)
            _uiState.update { it.copy(kind = kind) }
        }

        override fun setLayout(layout: CollectedLayout) {
            sharePref.saveListView(LAYOUT_KEY, layout)
            _uiState.update { it.copy(layout = layout) }
        }

        // Mode and batch are not saved to sharePref, unlike kind and layout, so they start empty
        // on each visit.
        override fun setMode(mode: PaymentMode?) {
            _uiState.update { it.copy(mode = mode) }
        }

        override fun setBatch(batchId: Int?) {
            _uiState.update { it.copy(batchId = batchId) }
        }

        override fun setQuery(query: String) {
            _uiState.update { it.copy(query = query) }
        }

        // The query is kept; only the mode and batch filters are reset.
        override fun clearFilters() {
            _uiState.update { it.copy(mode = null, batchId = null) }
        }

        override fun openReceipt(receiptId: Int?) {
            // receiptOwes is cleared first so a previous receipt's value is never shown; passing
            // null just closes the sheet.
            _uiState.update { it.copy(openReceiptId = receiptId, receiptOwes = null) }
            // The receipt is looked up in the loaded list, so an id that is not there leaves
            // openReceiptId set but launches nothing.
            val receipt = receiptId?.let(::receiptOf) ?: return
            track("ui2_collected_receipt")
            viewModelScope.launch { this@CollectedViewModel.openReceipt(receipt, receiptId) }
        }

        override fun shareWhatsApp() {
            // Each receipt action resolves the open receipt again and does nothing when no sheet
            // is open or the receipt has left the list after a reload.
            val receipt = openReceipt() ?: return
            track("ui2_collected_receipt_whatsapp")
            viewModelScope.launch { this@CollectedViewModel.shareWhatsApp(receipt) }
        }

        override fun shareWhatsAppText() {
            val receipt = openReceipt() ?: return
            track("ui2_collected_receipt_whatsapp_text")
            viewModelScope.launch { this@CollectedViewModel.shareWhatsAppText(receipt) }
        }

        override fun downloadReceipt() {
            val receipt = openReceipt() ?: return
            track("ui2_collected_receipt_pdf")
            viewModelScope.launch { this@CollectedViewModel.downloadReceipt(receipt) }
        }

        override fun printReceipt() {
            val receipt = openReceipt() ?: return
            track("ui2_collected_receipt_print")
            viewModelScope.launch { this@CollectedViewModel.printReceipt(receipt) }
        }

        override fun shareSms() {
            val receipt = openReceipt() ?: return
            track("ui2_collected_receipt_sms")
            // The SMS goes straight to receipts with the student's mobile, without a coroutine.
            receipts.sms(receipt, receipt.student.mobileT)
        }

        override fun changeReceipt() {
            val receipt = openReceipt() ?: return
            val feeId = receipt.feeReceiptId ?: return
            if (!currentState.canChangeFees) return
            track("ui2_collected_receipt_change")
            // The sheet is closed before navigating, so it is not still open when the user returns
            // here.
            _uiState.update { it.copy(openReceiptId = null) }
            navigateTo(
                AppScreens.CollectFeeScreen.route,
                AddFeeScreenIntentData(receipt.studentId, receipt.batchStudentRelationId, feeId).toNavigationJson(),
            )
        }

        override fun askDeleteReceipt(show: Boolean) {
            // Without fee delete permission the confirmation can never be shown.
            if (!currentState.canDeleteFees) return
            _uiState.update { it.copy(confirmDeleteReceipt = show) }
        }

        override fun deleteReceipt() {
            val receipt = openReceipt() ?: return
            val feeId = receipt.feeReceiptId ?: return
            if (!currentState.canDeleteFees) return
            track("ui2_collected_receipt_delete")
            // The dialog closes and busy turns on in one update, before the coroutine starts.
            _uiState.update { it.copy(confirmDeleteReceipt = false, busy = true) }
            viewModelScope.launch {
                this@CollectedViewModel.deleteReceipt(feeId)
            }
        }

        override fun openStudent(studentId: Int) {
            if (!currentState.canSeeStudents) return
            _uiState.update { it.copy(openReceiptId = null) }
            navigateTo(
                AppScreens.StudentProfileScreen.route,
                studentId.toNavigationJson("id"),
            )
        }

        override fun startIncome(income: IncomeDataModel?) {
            if (!currentState.canAddIncome) return
            track(if (income == null) "ui2_collected_income_new" else "ui2_collected_income_open")
            _uiState.update { state ->
                val draft = income?.let {
                    // Editing copies the saved income; an amount of 1500.0 becomes "1500" and 12.5
                    // stays "12.5".
                    IncomeDraft(it.incomeId, it.name, it.amount.toPlainAmount(), it.incomeCategoryId, it.date)
                } ?: IncomeDraft(
                    kindId = state.incomeKinds.firstOrNull()?.incomeCategoryId,
                    date = state.today,
                )
                // A new draft is built without an id and defaults to the first loaded income kind,
                // or null if none are loaded, dated today.
                state.copy(draft = draft)
            }
        }

        override fun updateIncome(
            name: String?,
            amount: String?,
            kindId: Int?,
            date: LocalDate?,
        ) {
            // A null argument keeps that field; if no draft is open the state is returned
            // unchanged.
            _uiState.update { state ->
                val draft = state.draft ?: return@update state
                // The amount keeps only digits and dots, so "1,2a3.5" becomes "123.5"; the date is
                // clamped to today; failed is reset so an earlier error clears on edit.
                state.copy(
                    draft = draft.copy(
                        name = name ?: draft.name,
                        amount = amount?.filter { it.isDigit() || it == '.' } ?: draft.amount,
                        kindId = kindId ?: draft.kindId,
                        date = date?.let { minOf(it, state.today) } ?: draft.date,
                        failed = false,
                    ),
                )
            }
        }

        override fun saveIncome() {
            // This snapshot, taken before saving is set, is what the coroutine saves.
            val draft = currentState.draft ?: return
            if (!draft.canSave) return
            _uiState.update { it.copy(draft = draft.copy(saving = true, failed = false)) }
            viewModelScope.launch {
                this@CollectedViewModel.saveIncome(draft)
            }
        }

        override fun deleteIncome() {
            if (!currentState.canDelete) return
            // Only a draft opened from an existing income has an id to delete.
            val id = currentState.draft?.id ?: return
            track("ui2_collected_income_delete")
            viewModelScope.launch { DeleteIncomeJob(this@CollectedViewModel, id)() }
        }

        override fun closeIncome() {
            _uiState.update { it.copy(draft = null) }
        }

        override fun showKinds(show: Boolean) {
            _uiState.update { it.copy(kindsOpen = show) }
            // Kinds are loaded only when the list is opened, not when it is closed.
            if (show) viewModelScope.launch { this@CollectedViewModel.showKinds() }
        }

        // Adding and renaming share saveKind; a null id means a new kind.
        override fun addKind(name: String) {
            saveKind(null, name)
        }

        override fun renameKind(id: Int, name: String) {
            saveKind(id, name)
        }

        override fun deleteKind(id: Int) {
            // Kinds use the same canDelete flag as incomes.
            if (!currentState.canDelete) return
            track("ui2_collected_kind_delete")
            viewModelScope.launch { DeleteKindJob(this@CollectedViewModel, id)() }
        }

        override fun export() {
            track("ui2_collected_export")
            viewModelScope.launch { this@CollectedViewModel.export() }
        }

        override fun openOnlinePayments() {
            track("ui2_collected_online_payments")
            navigateTo(AppScreens.OnlinePaymentListScreen.route)
        }

        override fun openPaymentConfirmations() {
            track("ui2_collected_payment_confirmations")
            navigateTo(AppScreens.PaymentConfirmationsScreen.route)
        }
    }

    /**
     * State is filled in before the launcher starts, so the first window it sees is the restored
     * period rather than the default.
     */
    init {
        analyticsService.setCurrentScreen("ui2_collected")

        val admin = sharePref.isAdmin
        // With no stored config, defaults come from the institute type, COACHING when the admin
        // data has none.
        val fc = sharePref.featureConfig ?: FeatureConfig.forType(
            sharePref.currentUser.adminData?.instituteType ?: InstituteType.COACHING,
        )
        // Read from the stored config only, so other income is off whenever none is stored, even
        // though fc has a fallback.
        val incomeOn = sharePref.featureConfig?.otherIncomeEnabled ?: false
        _uiState.update {
            it.copy(
                window = MoneyWindow.of(sharePref.listView(PERIOD_KEY, MoneyPeriod.Month), it.today),
                kind = sharePref.listView(KIND_KEY, CollectedKind.Everything),
                layout = sharePref.listView(LAYOUT_KEY, CollectedLayout.Days),
                incomeOn = incomeOn,
                canAddIncome = incomeOn && (admin || sharePref.currentUser.permissions.add.expense),
                canDelete = admin || sharePref.currentUser.permissions.delete.expense,
                canSeeStudents = access.students,
                canOnlinePayments = admin && fc.onlinePaymentEnabled,
                canPaymentConfirmations = fc.manualPaymentEnabled &&
                    (admin || sharePref.currentUser.permissions.view.fee),
                canChangeFees = admin || sharePref.currentUser.permissions.add.fee,
                canDeleteFees = admin || sharePref.currentUser.permissions.delete.fee,
            )
        }

        // Only window changes drive reloads, so kind, query, mode, batch and layout changes filter
        // loaded data without refetching.
        val windows = uiState.map { it.window }.distinctUntilChanged()
        // The launcher gets incomeOn, the view model and the window flow, and its coroutines live
        // as long as viewModelScope.
        CollectedViewModelLauncher(incomeOn, this, windows).launchAll(viewModelScope)
    }

    /**
     * Matches on feeReceiptId and takes the first hit in the loaded receipts.
     */
    private fun receiptOf(id: Int): FeeReceiptItem? =
        currentState.receipts.firstOrNull { it.feeReceiptId == id }

    private fun openReceipt(): FeeReceiptItem? =
        currentState.openReceiptId?.let { receiptOf(it) }

    /**
     * Internal so helpers holding this view model can raise and lower the busy flag.
     */
    internal fun busy(on: Boolean) {
        _uiState.update { it.copy(busy = on) }
    }

    /**
     * The name is trimmed and a blank one is ignored; the timestamp is in epoch seconds.
     */
    private fun saveKind(id: Int?, name: String) {
        val clean = name.trim()
        if (clean.isEmpty()) return
        track(if (id == null) "ui2_collected_kind_add" else "ui2_collected_kind_rename")
        viewModelScope.launch {
            // Flows are cold, so collecting with an empty block is what runs the upsert; anything
            // it emits is dropped.
            networkRepository.upsert(IncomeCategory(id, clean, Clock.System.now().epochSeconds)).collect {}
        }
    }

    // Whole amounts are shown without a trailing ".0"
    private fun Double.toPlainAmount(): String =
        if (this % 1.0 == 0.0) toLong().toString() else toString()

    /**
     * These keys name the saved choices; changing one makes earlier saved choices fall back to
     * their defaults.
     */
    companion object {
        private const val PERIOD_KEY = "collected_period"
        private const val KIND_KEY = "collected_kind"
        private const val LAYOUT_KEY = "collected_layout"
    }
}
