package ui.revenue.collected

import data.domain.model.IncomeCategory
import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.IncomeDataModel
import data.localDb.enumPackage.PaymentMode

import kotlinx.datetime.LocalDate

import ui.collectedFees.model.FeeReceiptItem
import ui.revenue.KindUse
import ui.revenue.MoneyPeriod
import ui.revenue.MoneyWindow

import utils.newLocalDate

/** Everything the screen shows. */
data class CollectedUiState(
    // ── window
    val today: LocalDate = newLocalDate(),
    val window: MoneyWindow = MoneyWindow.of(MoneyPeriod.Month, newLocalDate()),
    val kind: CollectedKind = CollectedKind.Everything,
    val layout: CollectedLayout = CollectedLayout.Days,
    val mode: PaymentMode? = null,
    val batchId: Int? = null,
    val query: String = "",
    // ── data
    val receipts: List<FeeReceiptItem> = emptyList(),
    val income: List<IncomeDataModel> = emptyList(),
    val spent: Double? = null,
    val batches: List<BatchListItem> = emptyList(),
    val incomeKinds: List<IncomeCategory> = emptyList(),
    val kindUse: Map<Int, KindUse> = emptyMap(),
    val incomeOn: Boolean = false,
    val canAddIncome: Boolean = false,
    val canDelete: Boolean = false,
    val canSeeStudents: Boolean = false,
    val canOnlinePayments: Boolean = false,
    val canPaymentConfirmations: Boolean = false,
    // ── receipt / income sheet
    val openReceiptId: Int? = null,
    val canChangeFees: Boolean = false,
    val canDeleteFees: Boolean = false,
    val confirmDeleteReceipt: Boolean = false,
    val receiptOwes: Double? = null,
    val busy: Boolean = false,
    val draft: IncomeDraft? = null,
    val kindsOpen: Boolean = false,
    val isLoading: Boolean = true,
)
