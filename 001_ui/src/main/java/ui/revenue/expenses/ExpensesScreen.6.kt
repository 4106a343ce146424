package ui.revenue.expenses

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import data.domain.useCaseModel.ExpenseDataModel
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rev_by_category
import lorriza.composeapp.generated.resources.rev_no_expenses
import ui.collectedFees.collectedFeeList.model.DonutChartData
import ui.kit.KitEmpty
import ui.kit.KitListHeading
import ui.kit.cardItems
import ui.kit.dayLabel
import ui.kit.shownRupees
import ui.revenue.MoneyChart
import ui.revenue.MoneyCharts

// Items of the expenses screen's lazy list: totals, charts, category bars and per-day groups.
@Composable
internal fun LazyItemScope.totalItem(uiState: ExpensesUiState) = NothingLine(uiState)

@Composable
internal fun LazyItemScope.chartsItem(shown: List<ExpenseDataModel>) {
    val byCategory = ExpensesRules.byCategory(shown, Int.MaxValue).first
    MoneyCharts(
        items = listOf(
            MoneyChart(
                stringResource(Res.string.rev_by_category),
                byCategory.map { DonutChartData(it.name, it.total) },
            ),
        ),
    )
}

@Composable
internal fun LazyItemScope.barsItem(uiState: ExpensesUiState) =
    CategoryBars(uiState.expenses)

@Composable
internal fun LazyItemScope.dateHeaderItem(date: LocalDate, list: List<ExpenseDataModel>) =
    KitListHeading("${dayLabel(date).replaceFirstChar { it.uppercase() }} · ${shownRupees(list.sumOf { it.amount })}")

/**
 * The "e_" prefix keeps expense keys apart from the fixed keys and the "h_" day keys. Lazy list
 * keys must be unique, and Compose throws on a duplicate.
 */
private fun expenseKey(e: ExpenseDataModel): Any = "e_${e.expenseId}"

@Composable
private fun LazyItemScope.expenseItem(
    uiState: ExpensesUiState,
    interActor: ExpensesInterActor,
    e: ExpenseDataModel,
) = ExpenseRow(e, uiState, interActor)

private fun LazyListScope.expensesListContent(
    uiState: ExpensesUiState,
    chart: Boolean,
    shown: List<ExpenseDataModel>,
    interActor: ExpensesInterActor,
    datesOpen: MutableState<Boolean>,
    listCols: Int,
) {
    item(key = "period") { periodItem(uiState, interActor, datesOpen) }
    item(key = "total") { totalItem(uiState) }
    // Chart mode shows only the category charts; otherwise bars plus the expenses grouped by day.
    when {
        // With no expenses at all, only the period and total rows are shown.
        uiState.expenses.isNotEmpty() && chart -> item(key = "charts") { chartsItem(shown) }
        uiState.expenses.isNotEmpty() -> {
            item(key = "bars") { barsItem(uiState) }
            // When expenses exist but none are in shown, the bars still cover all expenses. The
            // empty message follows, and the grouping below adds nothing.
            if (shown.isEmpty()) item(key = "none") { KitEmpty(Res.string.rev_no_expenses) }
            // groupBy keeps the order in which each date first appears in shown, and gives each
            // date one group, so every "h_$day" key occurs once.
            shown.groupBy { it.date }.forEach { (day, list) ->
                item(key = "h_$day") { dateHeaderItem(day, list) }
                cardItems(list, key = { expenseKey(it) }, columns = listCols) { expenseItem(uiState, interActor, it) }
            }
        }
    }
}
