/*
 * Turns the fee-collection screen's user actions into changes to the view model's UI state and
 * into background jobs. Each change replaces the state through `_uiState.update` with a copy.
 * Per-row edits go through `viewModel.edit(entry)`. Sending and printing share the `isSending`
 * flag, so only one of them runs at a time. `save` checks the receipt number and every row before
 * setting `isSaving` and launching `SaveFeeReceiptBlock` in `viewModelScope`.
 */
package ui.fee

import androidx.lifecycle.viewModelScope
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.PaymentMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import ui.collectedFees.model.FeeReceiptItem
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import utils.addDays
import utils.addMonthInDate

internal class CollectFeeInterActorImpl(
    private val viewModel: CollectFeeViewModel
) : CollectFeeInterActor {
    override val navigator: Navigator = viewModel.navigator

    override fun setReceiptNo(value: String) {
        // Typing clears the `receiptNoError` flag that `save` sets when the receipt number is
        // blank.
        viewModel._uiState.update { it.copy(receiptNo = value, receiptNoError = false) }
    }

    override fun setPaymentDate(date: LocalDate) {
        viewModel._uiState.update { it.copy(paymentDate = date) }
    }

    override fun setPaymentMode(mode: PaymentMode) {
        viewModel._uiState.update { it.copy(paymentMode = mode) }
    }

    override fun setRemarks(value: String) {
        viewModel._uiState.update { it.copy(remarks = value) }
    }

    override fun addEntry() {
        viewModel._uiState.update { it.copy(entries = it.entries + FeeCollectItemModel()) }
    }

    override fun removeEntry(index: Int) {
        viewModel._uiState.update {
            it.copy(
                entries = it.entries.filterIndexed { i, _ -> i != index },
                invalidEntries = emptySet()
            )
        }
    }

    /**
     * The stored fee index is `feeIndex + 1`. Picking a fee resets the installment choice, because
     * installments belong to the chosen fee.
     */
    override fun setFee(entry: Int, feeIndex: Int) {
        val fee = viewModel.currentState.fees.getOrNull(feeIndex)
        // Periodic fees of a new receipt continue from the end of the last paid period
        val payLater = fee != null &&
            viewModel.currentState.receiptId == null &&
            (fee.feeType == FeeType.Monthly || fee.feeType == FeeType.Quarterly)
        // Each paid record of the same fee relation gives the last day it covers: its `toDate`, or
        // else the day before its `fromDate`, or else the day before the fee's start. The latest
        // of these plus one day becomes `from`; with no records, `from` is the fee start. For
        // example, if the latest record ends on the 31st, `from` is the 1st of the next month.
        val from = if (!payLater) {
            null
        } else {
            viewModel
                .paidRecords
                .filter { it.feeStudentRelationId == fee?.feeStudentRelationId }
                .map { it.toDate ?: it.fromDate?.addDays(-1) ?: fee.feeStartFromDate.addDays(-1) }
                .maxOrNull()
                ?.addDays(1)
                ?: fee.feeStartFromDate
        }
        // If `FeePeriods.months` gives 3 and `from` is the 1st of a month, `to` is the last day of
        // the second month after it. When `from` is null, `to` stays null too.
        val to = from
            ?.addMonthInDate(FeePeriods.months(fee?.feeType))
            ?.addDays(-1)
        viewModel.edit(entry) {
            it.copy(
                feeStudentRelationDataItemModel = fee,
                feeStudentRelationDataItemIndex = feeIndex + 1,
                installmentIndex = 0,
                installment = null,
                fromDate = from?.let { with(viewModel) { it.text() } },
                toDate = to?.let { with(viewModel) { it.text() } }
            )
        }
    }

    override fun setInstallment(entry: Int, installmentIndex: Int) {
        viewModel.edit(entry) {
            // An out-of-range index gives a null installment, but the one-based index is still
            // stored.
            val option = it
                .feeStudentRelationDataItemModel
                ?.installments
                ?.getOrNull(installmentIndex)
            it.copy(installmentIndex = installmentIndex + 1, installment = option)
        }
    }

    override fun setFrom(entry: Int?, date: LocalDate) {

        viewModel.edit(entry) {
            val fromDateText = with(viewModel) { date.text() }
            it.copy(fromDate = fromDateText)
        }
    }

    override fun setTo(entry: Int?, date: LocalDate) {

        viewModel.edit(entry) {
            val toDateText = with(viewModel) { date.text() }
            it.copy(toDate = toDateText)
        }
    }

    override fun setAmount(entry: Int?, value: String) {
        viewModel.edit(entry) {
            // Keeps only digits and dots, capped at 9 characters, so "1,250.50" becomes "1250.50".
            // `setDiscount` and `setLateFee` use the same filter.
            it.copy(amount = value.filter { char -> char.isDigit() || char == '.' }.take(9))
        }
    }

    override fun setDiscount(entry: Int?, value: String) {
        viewModel.edit(entry) {
            it.copy(discount = value.filter { char -> char.isDigit() || char == '.' }.take(9))
        }
    }

    override fun setLateFee(entry: Int?, value: String) {
        viewModel.edit(entry) {
            it.copy(lateFee = value.filter { char -> char.isDigit() || char == '.' }.take(9))
        }
    }

    /**
     * Returns null until a save has produced a receipt id. It then takes the first emission of the
     * student's receipt list and looks for that id.
     */
    internal suspend fun savedReceipt(): FeeReceiptItem? {
        val done = viewModel.currentState.done ?: return null
        val id = done.receiptId ?: return null
        return viewModel
            .studentRepository
            .collectFeeReceiptsByStudentId(viewModel.currentState.studentId)
            .first()
            .firstOrNull { it.feeReceiptId == id }
    }

    override fun sendReceiptWhatsApp() {
        val done = viewModel.currentState.done ?: return
        whileSending { sendReceiptWhatsApp(viewModel, done) }
    }

    // Runs a sending job unless one is already running, flagging the state while it runs
    private fun whileSending(job: suspend () -> Unit) {
        // Repeated taps while a job is running return here without starting a second job.
        if (viewModel.currentState.isSending) return
        viewModel._uiState.update { it.copy(isSending = true) }
        viewModel.viewModelScope.launch {
            try {
                job()
            } finally {
                viewModel._uiState.update { it.copy(isSending = false) }
            }
        }
    }

    override fun sendReceiptOtherWay() {
        val done = viewModel.currentState.done ?: return
        whileSending { SendReceiptOtherWayBlock(this, viewModel, done)() }
    }

    override fun printReceipt() {
        whileSending { PrintReceiptJob(this, viewModel).run() }
    }

    override fun finish() {
        navigator.navigate(NavigationCommand.Back)
    }

    override fun collectFromSomeoneElse() {
        // Pops the back stack to the who-pays screen instead of going back one step.
        navigator.navigate(NavigationCommand.BackTo(AppScreens.WhoPaysScreen.route))
    }

    override fun save() {
        val s = viewModel.currentState
        if (s.isSaving || !s.canCollect) return
        // Checks run in order: a blank receipt number is flagged first, and an empty item list
        // returns without any message.
        if (s.receiptNo.isBlank()) return viewModel._uiState.update { it.copy(receiptNoError = true) }
        val items = s.all
        if (items.isEmpty()) return
        // Invalid rows are recorded by index so the screen can mark them. A failing single entry
        // blocks the save even when the set is empty.
        val invalidRows = s.entries.indices.filterNot { s.entries[it].isValid() }.toSet()
        if (s.single?.isValid() == false || invalidRows.isNotEmpty()) {
            return viewModel._uiState.update { it.copy(invalidEntries = invalidRows) }
        }
        // The earlier `saveError` is cleared. The block receives the snapshot `s`, which was taken
        // before `isSaving` was set.
        viewModel._uiState.update { it.copy(isSaving = true, saveError = null) }
        viewModel.viewModelScope.launch { SaveFeeReceiptBlock(viewModel, items, s, this@CollectFeeInterActorImpl)(this) }
    }
}
