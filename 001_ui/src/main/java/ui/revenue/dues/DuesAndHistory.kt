package ui.revenue.dues

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.Expense
import data.domain.model.FeeData
import data.domain.model.Installment
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.expenses
import lorriza.composeapp.generated.resources.history
import lorriza.composeapp.generated.resources.rev_sec_dues
import navigation.Navigator
import org.jetbrains.compose.resources.stringResource
import ui.fee.LeftFee
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.kit.KitRow
import ui.kit.KitSection
import ui.kit.dayLabel
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

/** The two panes of the dues area: who owes now, and what one fee and the expenses hold. */
enum class DuesHistoryPane { Dues, History }

/**
 * What the dues-and-history area does: the Dues pane's actions and opening one expense of the
 * History pane. [Noop] does nothing, for frames that only show (the intro showcase).
 */
class DuesAndHistoryActions(val dues: DuesInterActor, val openExpense: (Int) -> Unit = {}) {
    companion object {
        val Noop = DuesAndHistoryActions(object : DuesInterActor {
            override val navigator = Navigator()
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
            override fun remindWhatsApp(studentId: Int) {}
            override fun remindSms(studentId: Int) {}
            override fun remindApp(studentId: Int) {}
            override fun sendSlip(studentId: Int) {}
            override fun downloadSlip(studentId: Int) {}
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
            override fun openLeftFees(show: Boolean) {}
            override fun stopLeftFee(fee: LeftFee) {}
            override fun keepLeftFee(feeStudentRelationId: Int) {}
        })
    }
}

/**
 * The dues list with a second pane beside it: the [fee] picked in the list with its
 * [installments], and the [expenses] (the one with [selectedExpenseId] marked). A null list
 * leaves its part out.
 */
@Composable
fun DuesAndHistoryContent(
    state: DuesUiState,
    actions: DuesAndHistoryActions,
    pane: DuesHistoryPane,
    onPaneChange: (DuesHistoryPane) -> Unit,
    fee: FeeData?,
    installments: List<Installment>?,
    expenses: List<Expense>?,
    selectedExpenseId: Int?,
) {
    Column(Modifier.fillMaxSize()) {
        KitBarTabs(
            tabs = listOf(KitBarTab(stringResource(Res.string.rev_sec_dues)), KitBarTab(stringResource(Res.string.history))),
            selected = pane.ordinal,
            onSelect = { onPaneChange(DuesHistoryPane.entries[it]) },
        )
        when (pane) {
            DuesHistoryPane.Dues -> DuesScreen(state, actions.dues)
            DuesHistoryPane.History -> LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
                if (fee != null) item { KitSection("${fee.feeCategoryName} · ${fee.batchName}") }
                items(installments.orEmpty()) {
                    KitRow(it.label ?: dayLabel(it.installmentDueDate), subtitle = rupees(it.installmentAmount))
                }
                if (expenses != null) item { KitSection(stringResource(Res.string.expenses)) }
                items(expenses.orEmpty()) { e ->
                    val marked = e.expenseId == selectedExpenseId
                    KitRow(
                        e.expenseName,
                        modifier = if (marked) Modifier.background(LorrizaAppTheme.colors.overlayDark5) else Modifier,
                        subtitle = "${dayLabel(e.expenseDate)} · ${rupees(e.expenseAmount)}",
                        onClick = { e.expenseId?.let(actions.openExpense) },
                    )
                }
            }
        }
    }
}
