/*
 * Loads one student's fee data for a single batch relation and turns it into editable collect-fee
 * rows held in the UI state. The constructor seeds the state from saved navigation arguments and
 * the user's permissions. The init block then reads fees, dues, the optional receipt and past
 * payments from the repository and writes the state in one update. A batch with exactly one
 * non-installment fee uses the single-entry layout; otherwise rows come either from an existing
 * receipt's payments or from outstanding dues. Afterwards, edit changes whichever layout is
 * active.
 */
package ui.fee

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import com.symeren.tufeelive.ui.main.student.addFee.model.FeeStudentRelationDataItemModel
import data.domain.model.FeeData
import data.domain.model.StudentDueItem
import data.localDb.enumPackage.FeeType
import data.localDb.enumPackage.PaymentMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import navigation.AppScreens
import navigation.Navigator
import repository.ActivityLog
import service.FirebaseNotificationService
import ui.collectedFees.ReceiptSharing
import ui.collectedFees.model.FeePaymentItem
import ui.fee.addFeeScreen.model.AddFeeScreenIntentData
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.addDays
import utils.addMonthInDate
import utils.getDateFromString
import utils.getStringFromDate
import utils.newLocalDate

/**
 * The initial state comes from the bundle: viaUpi picks UPI, otherwise Cash, and canCollect is
 * true for admins or for users holding the add-fee permission.
 */
class CollectFeeViewModel(
    bundle: SavedState?,
    internal val studentRepository: StudentRepository,
    internal val navigator: Navigator,
    internal val sharePref: SharePref,
    internal val notificationService: FirebaseNotificationService,
    internal val receiptSharing: ReceiptSharing,
) : BaseViewModel<CollectFeeUiState>(
    AddFeeScreenIntentData.fromBundle(bundle).let { intentData ->
        CollectFeeUiState(
            studentId = intentData.studentId,
            relationId = intentData.batchStudentRelationId,
            receiptId = intentData.feeReceiptId,
            paymentMode = if (intentData.viaUpi) PaymentMode.UPI else PaymentMode.Cash,
            canCollect = sharePref.isAdmin || sharePref.currentUser.permissions.add.fee,
        )
    }
) {
    /** The student's recorded payments for this batch. */
    internal var paidRecords: List<FeePaymentItem> = emptyList()

    // The interactor is built around this view model instance during construction.
    val interActor: CollectFeeInterActor = CollectFeeInterActorImpl(this)

    init {
        analyticsService.setCurrentScreen("classic_collect_fee")
        // Loading runs once per view model; isLoading stays true until the single state update at
        // the end of this coroutine.
        viewModelScope.launch {
            val state = currentState
            val fees = studentRepository.getFeeStudentRelationDataItems(state.studentId, state.relationId)
            val dueItem = studentRepository.getStudentDueItem(state.studentId)
            val receipt = state.receiptId?.let { studentRepository.getFeeReceipt(it) }
            // Editing a receipt keeps its number; otherwise a new receipt number is requested from
            // the repository.
            val receiptNumber = receipt?.receiptNo ?: studentRepository.getNewReceiptNumber()
            // This is assigned before singleItem and entries run, because both match receipt rows
            // and coverage dates against it; only payments for this batch relation are kept.
            paidRecords = studentRepository.getFeePaymentsByStudentId(state.studentId)
                .filter { it.batchStudentRelationId == state.relationId }
            val student = studentRepository.getStudentProfile(state.studentId)
            // Fixed single-entry layout when the batch carries just one fixed-period fee.
            val singleFee = fees.takeIf { it.size == 1 && it[0].feeType != FeeType.Installment }?.let { singleItem(it[0], dueItem) }
            // owed feeds only the lateDue total; due uses the same filtered list through owing.
            val owed = owingItems(dueItem)
            // If reading the batch fails, batchName becomes null instead of ending the load; a
            // blank name is also turned into null below.
            val batchName = runCatching {
                studentRepository.collectBatchByBatchStudentRelationId(state.relationId).first()?.batchName
            }.getOrNull()
            // The log reports "empty" when the student has no fee relations in this batch.
            ActivityLog.ready(AppScreens.CollectFeeScreen.route, if (fees.isEmpty()) "empty" else "room")
            // In the single layout, entries stays empty so that only one layout is populated. A
            // receipt paid as InAppPayment keeps the payment mode taken from the bundle.
            _uiState.update {
                it.copy(
                    studentName = student?.name.orEmpty(),
                    roll = student?.rollNumber?.toString(),
                    batchName = batchName?.takeIf { name -> name.isNotBlank() },
                    isLoading = false,
                    fees = fees,
                    single = singleFee,
                    entries = singleFee?.let { emptyList() } ?: entries(fees, dueItem),
                    receiptNo = receiptNumber,
                    paymentDate = receipt?.paymentDate ?: newLocalDate(),
                    paymentMode = receipt?.paymentMode?.takeIf { it != PaymentMode.InAppPayment } ?: it.paymentMode,
                    remarks = receipt?.description ?: "",
                    due = owing(dueItem),
                    lateDue = owed.sumOf { due -> due.lateFeeAmount },
                )
            }
        }
    }

    // Formats dates as DD_MM_YYYY, the same format day parses, so row date strings can be read
    // back.
    internal fun LocalDate.text(): String = getStringFromDate(this, DateFormat.DD_MM_YYYY)

    // Returns null both for null input and for text that fails to parse.
    private fun day(s: String?): LocalDate? =
        s?.let { runCatching { getDateFromString(it, DateFormat.DD_MM_YYYY) }.getOrNull() }

    /** Whole amounts without a decimal part, others as they are. */
    private fun Double.num(): String = if (this % 1.0 == 0.0) toLong().toString() else toString()

    /** Apply [change] to one entry ([index]) or to the single-entry layout (null). */
    internal fun edit(index: Int?, change: (FeeCollectItemModel) -> FeeCollectItemModel) = _uiState.update {
        // With no single entry present, the change is not applied and single stays null.
        if (index == null) {
            it.copy(single = it.single?.let(change))
        } else {
            // Editing a row removes its index from invalidEntries, so its validation mark clears
            // once it changes; an index out of range leaves every row as it was.
            it.copy(
                entries = it.entries.mapIndexed { i, m -> if (i == index) change(m) else m },
                invalidEntries = it.invalidEntries - index,
            )
        }
    }

    /** This batch's entries that still owe a fee or a late fee. */
    private fun owingItems(dueItem: StudentDueItem?): List<FeeData> =
        dueItem?.dueFeeItemDataList
            ?.filter { it.batchStudentRelationId == currentState.relationId && (it.dueFeeAmount > 0 || it.lateFeeAmount > 0) }
            ?: emptyList()

    // A negative due amount counts as zero, but its late fee still counts: dues of (500, late 50)
    // and (-200, late 20) give 500 + 50 + 0 + 20 = 570.
    internal fun owing(dueItem: StudentDueItem?): Double =
        owingItems(dueItem).sumOf { it.dueFeeAmount.coerceAtLeast(0.0) + it.lateFeeAmount }

    private fun singleItem(fee: FeeStudentRelationDataItemModel, dueItem: StudentDueItem?): FeeCollectItemModel {
        // This holds the payment row of the receipt being edited, if one matches receiptId.
        val existing = paidRecords.find { it.feeReceiptId == currentState.receiptId }
        // The number of months one payment covers for this fee type sets the length of the
        // suggested period.
        val months = FeePeriods.months(fee.feeType)
        // Editing a receipt keeps its own period; otherwise the period follows the latest recorded coverage.
        val fromDate = existing?.fromDate
            ?: paidRecords.maxOfOrNull { it.toDate?.addDays(1) ?: it.feeStartFromDate }
            ?: fee.feeStartFromDate
        // With months 3 and a latest toDate of 31-03-2024, fromDate is 01-04-2024 and tillDate is
        // whatever addMonthInDate gives three months after 31-03-2024. With no records, the period
        // starts at feeStartFromDate and ends at the day before it plus the months.
        val tillDate = existing?.toDate
            ?: paidRecords.maxOfOrNull { it.toDate ?: it.feeStartFromDate.addDays(-1) }.let { lastTill ->
                if (lastTill != null) lastTill.addMonthInDate(months)
                else fee.feeStartFromDate.addDays(-1).addMonthInDate(months)
            }
        // A period already carrying a late fee auto-fills Late Fee for the next period;
        // editing a receipt prefills its own.
        val priorLate = dueItem?.dueFeeItemDataList
            ?.firstOrNull { it.feeStudentRelationId == fee.feeStudentRelationId }?.lateFeeAmount
            ?.takeIf { it > 0 }
        // The index is fixed at 1 because this layout holds exactly one fee.
        return FeeCollectItemModel(
            feeStudentRelationDataItemModel = fee,
            feeStudentRelationDataItemIndex = 1,
            feePaymentId = existing?.feePaymentId,
            fromDate = fromDate.text(),
            toDate = tillDate.text(),
            // Editing a receipt prefills the recorded amounts; new collects default to the fee rate.
            amount = existing?.paidAmount?.num() ?: fee.feeAmount.num(),
            discount = existing?.discount?.num() ?: "0",
            lateFee = (existing?.lateFee?.takeIf { it > 0 } ?: priorLate)?.num() ?: "",
        )
    }

    private fun entries(fees: List<FeeStudentRelationDataItemModel>, dueItem: StudentDueItem?): List<FeeCollectItemModel> {
        // Receipt view: the selected receipt's own payment rows.
        val receiptRecords = paidRecords.filter { it.feeReceiptId == currentState.receiptId }
        // Only rows of the receipt being edited reach this branch; the rows are shown as recorded
        // rather than recomputed from dues.
        if (receiptRecords.isNotEmpty()) {
            return receiptRecords.map { record ->
                val fee = fees.find { it.feeStudentRelationId == record.feeStudentRelationId }
                // A payment whose fee relation is no longer in fees gets index 0, since indexOf
                // returns -1, and has no installment; the !! below runs only when an installment
                // was found, so fee is non-null there.
                val installment = fee?.installments?.find { it.installmentId == record.installmentId }
                FeeCollectItemModel(
                    feeStudentRelationDataItemModel = fee,
                    feeStudentRelationDataItemIndex = fees.indexOf(fee) + 1,
                    feePaymentId = record.feePaymentId,
                    installment = installment,
                    installmentIndex = installment?.let { fee!!.installments.indexOf(it) + 1 } ?: 0,
                    fromDate = record.fromDate?.text(),
                    toDate = record.toDate?.text(),
                    amount = record.paidAmount.num(),
                    discount = record.discount.num(),
                    lateFee = record.lateFee.takeIf { it > 0 }?.num() ?: "",
                )
            }
        }
        // New receipt: offer only the due periods, prefilled with the due amounts.
        return (dueItem?.dueFeeItemDataList ?: emptyList())
            .filter { it.batchStudentRelationId == currentState.relationId && it.dueFeeAmount > 0 }
            .flatMap { due ->
                val fee = fees.find { it.feeStudentRelationId == due.feeStudentRelationId }
                // The row index counts from 1 in fees order; a due with no matching fee gets 0.
                val entryNumber = fees.indexOf(fee) + 1
                // Monthly and Quarterly rows carry the due date range, CourseWise and OneTime rows
                // carry no dates, and Installment dues expand into one row per due installment.
                when (due.feeType) {
                    FeeType.Monthly,
                    FeeType.Quarterly -> listOf(
                        FeeCollectItemModel(
                            feeStudentRelationDataItemModel = fee,
                            feeStudentRelationDataItemIndex = entryNumber,
                            fromDate = due.dueFromDate?.text(),
                            toDate = due.dueTillDate?.text(),
                            amount = due.dueFeeAmount.num(),
                            lateFee = due.lateFeeAmount.takeIf { it > 0 }?.num() ?: "",
                        )
                    )
                    FeeType.CourseWise,
                    FeeType.OneTime -> listOf(
                        FeeCollectItemModel(
                            feeStudentRelationDataItemModel = fee,
                            feeStudentRelationDataItemIndex = entryNumber,
                            amount = due.dueFeeAmount.num(),
                            lateFee = due.lateFeeAmount.takeIf { it > 0 }?.num() ?: "",
                        )
                    )
                    // Installment rows take their amounts from each due installment rather than
                    // from the fee's totals.
                    FeeType.Installment -> {
                        val installments = fee?.installments
                        due.dueInstallments.map { dueInstallment ->
                            val installment = installments?.find { it.installmentId == dueInstallment.installmentId }
                            FeeCollectItemModel(
                                feeStudentRelationDataItemModel = fee,
                                feeStudentRelationDataItemIndex = entryNumber,
                                installment = installment,
                                installmentIndex = if (installments != null && installment != null) installments.indexOf(installment) + 1 else 0,
                                amount = dueInstallment.dueFeeAmount.num(),
                                lateFee = dueInstallment.lateFeeAmount.takeIf { it > 0 }?.num() ?: "",
                            )
                        }
                    }
                }
            }
    }
}
