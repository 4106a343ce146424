package ui.revenue.expenses

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import data.domain.useCaseModel.ExpenseDataModel
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rev_expense_search
import lorriza.composeapp.generated.resources.rev_sec_expenses
import lorriza.composeapp.generated.resources.ftab_add_expense
import lorriza.composeapp.generated.resources.search_count
import lorriza.composeapp.generated.resources.stat_spent
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitAddFab
import ui.kit.KitBarSearch
import ui.kit.KitFabClearance
import ui.kit.KitListTopBar
import ui.kit.KitSummaryBar
import ui.kit.LocalListColumns
import ui.kit.shownRupees

// Main column of the expenses screen: top bar with search, the loading skeleton or
// the expenses list with its add button, and the summary bar.
@Composable
private fun ExpensesScreenContent(
    interActor: ExpensesInterActor,
    uiState: ExpensesUiState,
    menuOpen: MutableState<Boolean>,
    chart: Boolean,
    shown: List<ExpenseDataModel>,
    datesOpen: MutableState<Boolean>,
) {
    Column(Modifier.fillMaxSize()) {
        KitListTopBar(
            title = stringResource(Res.string.rev_sec_expenses),
            onBack = interActor::onBack,
            onOpenMenu = { menuOpen.value = true },
            search = KitBarSearch(
                query = uiState.query,
                placeholder = stringResource(Res.string.rev_expense_search),
                onSearch = interActor::setQuery,
            ),
        )
        // While loading, six placeholder rows stand in for the list. The add button and summary
        // bar are hidden too.
        if (uiState.isLoading) {
            LoadingSkeleton(kind = SkeletonKind.List, count = 6)
        } else {
            // weight(1f) gives the list whatever height the top bar and summary bar leave, so the
            // summary bar stays pinned at the bottom. The add button overlays the list inside this
            // Box.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // LazyColumn's content lambda is not composable and cannot read a
                // CompositionLocal, so the column setting is read here and passed in.
                val listCols = LocalListColumns.current
                // The bottom padding lets the last row scroll clear of the floating add button.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = KitFabClearance),
                ) {
                    expensesListContent(uiState, chart, shown, interActor, datesOpen, listCols)
                }
                if (uiState.canAdd) {
                    KitAddFab(stringResource(Res.string.ftab_add_expense), Icons.Outlined.Add) { interActor.startExpense(null) }
                }
            }
        }
        // Total of all loaded expenses, not only the filtered ones.
        if (!uiState.isLoading && uiState.expenses.isNotEmpty()) {
            // The count matches the total, for example three loaded expenses of 100, 250 and 50
            // show 400 and a count of 3, however many rows the search leaves.
            KitSummaryBar(
                shownRupees(uiState.expenses.sumOf { it.amount }),
                stringResource(Res.string.stat_spent) + " \u00b7 " + stringResource(
                    Res.string.search_count,
                    uiState.expenses.size,
                    stringResource(Res.string.rev_sec_expenses).lowercase(),
                ),
            )
        }
    }
}
