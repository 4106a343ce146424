/*
 * Draws the expenses screen from an ExpensesUiState and passes user actions to an
 * ExpensesInterActor, keeping only a few UI flags of its own. ExpensesScreen derives the shown
 * list through ExpensesRules and hands it to ExpensesScreenContent, which stacks the searchable
 * top bar, a LazyColumn filled by expensesListContent, and a summary bar. Sheets are overlays
 * composed after the main layout. The dates and menu sheets follow local flags, the expense sheet
 * follows uiState.draft, and the categories sheet follows uiState.kindsOpen. Draft fields are
 * edited only by calling updateExpense, so the expense sheet shows what uiState holds rather than
 * keeping its own field state.
 */
package ui.revenue.expenses

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Category
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ins_export
import lorriza.composeapp.generated.resources.rev_export_expenses_hint
import lorriza.composeapp.generated.resources.rev_expense_categories_hint
import lorriza.composeapp.generated.resources.rev_for_expenses_shown
import lorriza.composeapp.generated.resources.rev_manage_categories
import lorriza.composeapp.generated.resources.rev_sug_electricity
import lorriza.composeapp.generated.resources.rev_sug_internet
import lorriza.composeapp.generated.resources.rev_sug_maintenance
import lorriza.composeapp.generated.resources.rev_sug_rent
import lorriza.composeapp.generated.resources.rev_sug_salaries
import lorriza.composeapp.generated.resources.rev_sug_stationery
import ui.common.ScreenLayout
import ui.kit.KitMenuGroup
import ui.kit.KitMenuItem
import ui.kit.KitMenuSheet
import ui.kit.KitTints
import ui.kit.LocalListHeader
import ui.kit.showsChart
import ui.revenue.KindsSheet
import ui.revenue.MoneyKind
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import lorriza.composeapp.generated.resources.ftab_spent_none
import ui.kit.KitTalkCard
import ui.revenue.periodPhrase
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import data.domain.useCaseModel.ExpenseDataModel
import lorriza.composeapp.generated.resources.rev_more_categories
import ui.kit.money
import ui.theme.LorrizaAppTheme
import androidx.compose.foundation.clickable
import ui.common.LorrizaBottomSheetDialog
import ui.kit.KitIconSquare
import ui.kit.shownRupees
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import kotlinx.datetime.LocalDate
import ui.common.DatePickerDialog
import ui.revenue.PeriodChip
import androidx.compose.foundation.lazy.LazyListScope
import lorriza.composeapp.generated.resources.rev_by_category
import lorriza.composeapp.generated.resources.rev_no_expenses
import ui.collectedFees.collectedFeeList.model.DonutChartData
import ui.kit.KitEmpty
import ui.kit.KitListHeading
import ui.kit.cardItems
import ui.kit.dayLabel
import ui.revenue.MoneyChart
import ui.revenue.MoneyCharts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.outlined.Add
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
import androidx.compose.foundation.layout.FlowRow
import lorriza.composeapp.generated.resources.rev_dates_head
import lorriza.composeapp.generated.resources.rev_exp_note
import lorriza.composeapp.generated.resources.rev_exp_total
import lorriza.composeapp.generated.resources.rev_kind
import lorriza.composeapp.generated.resources.rev_kind_more
import lorriza.composeapp.generated.resources.rev_show_total
import lorriza.composeapp.generated.resources.uxf_cat_delete_n
import lorriza.composeapp.generated.resources.uxf_cat_delete_none
import ui.kit.KitChip
import ui.kit.KitLabelled
import ui.kit.KitPrimaryButton
import ui.kit.KitTextField
import ui.kit.TextKind
import ui.kit.rupees
import ui.revenue.MoneyDatesPicker
import ui.theme.bottomBarBackground
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.text.input.KeyboardType
import lorriza.composeapp.generated.resources.cancel_label
import lorriza.composeapp.generated.resources.ftab_expense_amount
import lorriza.composeapp.generated.resources.ftab_expense_category
import lorriza.composeapp.generated.resources.ftab_expense_failed
import lorriza.composeapp.generated.resources.ftab_expense_name
import lorriza.composeapp.generated.resources.ftab_expense_save
import lorriza.composeapp.generated.resources.rev_delete
import lorriza.composeapp.generated.resources.rev_expense_edit
import lorriza.composeapp.generated.resources.rev_on
import lorriza.composeapp.generated.resources.uxf_entry_delete_title
import lorriza.composeapp.generated.resources.uxf_expense_delete_body
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.LorrizaInputField
import ui.kit.KitSecondaryButton

/**
 * Entry point. The remembered flags belong to this composable and reset if it leaves composition.
 * The sheets are composed after ScreenLayout so they stack over the list.
 */
@Composable
fun ExpensesScreen(uiState: ExpensesUiState, interActor: ExpensesInterActor) {
    // True while the overflow menu sheet is open. The top bar's menu action sets it and the
    // sheet's dismissal clears it.
    val menuOpen = remember { mutableStateOf(false) }
    // True while the dates sheet is open. The period chip sets it, and the sheet's button or
    // outside dismissal clears it.
    val datesOpen = remember { mutableStateOf(false) }
    // Recomputed only when the expense list or the query changes. A change to any other uiState
    // field that ExpensesRules.shown may read will not refresh this cached list.
    val shown = remember(uiState.expenses, uiState.query) {
        ExpensesRules.shown(uiState)
    }
    // Chooses between chart mode and the bars-plus-day-groups mode in expensesListContent.
    val chart = LocalListHeader.current.showsChart
    ScreenLayout {
        ExpensesScreenContent(interActor, uiState, menuOpen, chart, shown, datesOpen)
    }

    if (datesOpen.value) {
        DatesSheet(uiState, interActor) { datesOpen.value = false }
    }

    // The export entry is offered only when at least one expense is shown, and the group header
    // carries the shown count. The category entry exists only when canAdd is true, so the second
    // group can be empty.
    if (menuOpen.value) {
        KitMenuSheet(
            listOf(
                KitMenuGroup(stringResource(Res.string.rev_for_expenses_shown, shown.size),
                    if (shown.isEmpty()) emptyList() else listOf(
                        KitMenuItem(
                            Icons.Outlined.FileDownload, KitTints.green,
                            stringResource(Res.string.ins_export),
                            stringResource(Res.string.rev_export_expenses_hint),
                        ) { interActor.export() },
                    ),
                ),
                KitMenuGroup(null, listOfNotNull(
                    if (uiState.canAdd) KitMenuItem(
                        Icons.Outlined.Category, KitTints.orange,
                        stringResource(Res.string.rev_manage_categories),
                        stringResource(Res.string.rev_expense_categories_hint),
                    ) { interActor.showKinds(true) } else null,
                )),
            ),
            onDismiss = { menuOpen.value = false },
        )
    }

    // The expense sheet for the current draft
    uiState.draft?.let { ExpenseSheet(it, uiState, interActor) }

    // Manage the expense categories (add, edit, delete)
    if (uiState.kindsOpen) {
        // Categories with a null id are dropped because MoneyKind needs an id. Deleting is offered
        // only with canDelete; otherwise null is passed. Each suggestion pairs a localized name
        // with an ExpenseIcon key.
        KindsSheet(
            title = stringResource(Res.string.rev_manage_categories),
            kinds = ExpensesRules.pickable(uiState.categories).mapNotNull { c ->
                c.expenseCategoryId?.let { id ->
                    MoneyKind(id, c.expenseCategoryName, c.icon)
                }
            },
            name = { k -> kindLabel(uiState, k) },
            onAdd = interActor::addKind,
            onEdit = interActor::editKind,
            onDelete = if (uiState.canDelete) interActor::deleteKind else null,
            onDismiss = { interActor.showKinds(false) },
            withType = true,
            suggestions = listOf(
                stringResource(Res.string.rev_sug_rent) to ExpenseIcon.Rent.key,
                stringResource(Res.string.rev_sug_electricity) to ExpenseIcon.Electricity.key,
                stringResource(Res.string.rev_sug_salaries) to ExpenseIcon.Salary.key,
                stringResource(Res.string.rev_sug_internet) to ExpenseIcon.Internet.key,
                stringResource(Res.string.rev_sug_stationery) to ExpenseIcon.Stationery.key,
                stringResource(Res.string.rev_sug_maintenance) to ExpenseIcon.Maintenance.key,
            ),
        )
    }
}

// Shows a card saying there is no spending in the chosen period when the expense list is empty.
@Composable
private fun NothingLine(uiState: ExpensesUiState) {
    // Checks the full loaded list, not the shown one, so a search with no matches does not bring
    // up this card.
    if (uiState.expenses.isEmpty()) {
        KitTalkCard(
            lines = listOf(
                stringResource(Res.string.ftab_spent_none, periodPhrase(uiState.window)),
            ),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        )
    }
}

// ─── Category spend bars ────────────────────────────────────────────────────

@Composable
private fun CategoryBars(expenses: List<ExpenseDataModel>) {
    // The first value holds the leading categories. The second, if present, is one folded
    // remainder whose name field holds the count of folded categories as text.
    val (top, others) = ExpensesRules.byCategory(expenses)
    // The leftover entry carries the number of folded categories in its name
    val more = others?.let { it.copy(name = stringResource(Res.string.rev_more_categories, it.name.toInt())) }
    // The remainder row, when there is one, is always drawn last.
    val rows = top + listOfNotNull(more)
    // The largest total scales every bar. With no rows, nothing is drawn and the composable
    // returns before laying anything out.
    val maxTotal = rows.maxOfOrNull { it.total } ?: return

    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(9.dp)
    ) {
        rows.forEach { row ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Fixed name and amount widths (104dp and 72dp) leave the weighted track between
                // them the same length in every row, so bar lengths can be compared across rows.
                Text(
                    text = row.name,
                    style = LorrizaAppTheme.textStyles.normal.small,
                    color = LorrizaAppTheme.colors.textColorDark,
                    modifier = Modifier.width(104.dp),
                    maxLines = 1
                )
                Box(
                    Modifier
                        .weight(1f)
                        .height(8.dp)
                        .clip(RoundedCornerShape(50))
                        .background(LorrizaAppTheme.colors.surfaceVariant)
                ) {
                    // The fill is the row's share of the largest total, clamped to at least 2% so
                    // small amounts still show a sliver. Example: totals 4000 and 1000 give fills
                    // 1.0 and 0.25. A total of 20 against 4000 gives 0.005, which is raised to
                    // 0.02.
                    Box(
                        Modifier
                            .fillMaxWidth((row.total / maxTotal).toFloat().coerceIn(0.02f, 1f))
                            .height(8.dp)
                            .clip(RoundedCornerShape(50))
                            .background(LorrizaAppTheme.colors.playOrange)
                    )
                }
                Text(
                    text = money(row.total),
                    style = LorrizaAppTheme.textStyles.medium.small,
                    color = LorrizaAppTheme.colors.textColorDark,
                    modifier = Modifier.width(72.dp),
                    textAlign = TextAlign.End
                )
            }
        }
    }
}

/**
 * One expense line: category icon, expense name, category name and amount. Tapping opens it only
 * when canOpen holds.
 */
@Composable
private fun ExpenseRow(
    e: ExpenseDataModel,
    uiState: ExpensesUiState,
    interActor: ExpensesInterActor,
) {
    val c = LorrizaAppTheme.colors
    // canAdd doubles as the right to open existing entries for editing.
    val isAdmin = uiState.canAdd
    // Rows without a category cannot be opened.
    val canOpen = isAdmin && e.expenseCategoryId != 0
    // Keyed on interActor and the expense, so the click lambda stays the same object across
    // recompositions while neither changes. This passes the expense itself, whereas the add button
    // passes null.
    val onClick = remember(interActor, e) { { interActor.startExpense(e) } }
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = canOpen, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon comes from the category in uiState.categories with the same id. When none
        // matches, ExpenseIcon.of receives null.
        val category = uiState.categories.firstOrNull { it.expenseCategoryId == e.expenseCategoryId }
        val cat = ExpenseIcon.of(category?.icon)
        KitIconSquare(cat.icon, cat.tint)
        Column(
            Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
        ) {
            Text(
                text = e.name,
                color = c.textColorDark,
                maxLines = 1,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
            Text(
                text = e.expenseCategoryName,
                color = c.textColorLight,
                maxLines = 1,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }
        Text(
            text = shownRupees(e.amount),
            color = c.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.small,
        )
    }
}

/**
 * The same onDismiss closes the sheet both from outside taps and from the total button inside
 * datesSheetContent.
 */
@Composable
private fun DatesSheet(
    uiState: ExpensesUiState,
    interActor: ExpensesInterActor,
    onDismiss: () -> Unit,
) {
    LorrizaBottomSheetDialog(onDismiss) {
        datesSheetContent(uiState, onDismiss, interActor)
    }
}

// ── Expenses ──────────────────────────────────────────────────────────────────

@Composable
private fun ExpenseSheet(
    draft: ExpenseDraft,
    uiState: ExpensesUiState,
    interActor: ExpensesInterActor,
) {
    // Whether the date picker for the expense date is shown.
    val pickDate = remember { mutableStateOf(false) }
    // Dismissing the sheet ends the draft through closeExpense. The method reference is remembered
    // so the callback stays stable between recompositions.
    LorrizaBottomSheetDialog(onDismiss = remember(interActor) { interActor::closeExpense }) {
        expenseSheetBody(draft = draft, interActor = interActor, uiState = uiState, pickDate = pickDate)
    }
    // pickDate lives in this composable, which is composed only while uiState.draft is set.
    // Closing and reopening a draft therefore starts with the picker hidden. The picker is drawn
    // after the sheet and opens on the draft's current date.
    if (pickDate.value) {
        DatePickerDialog(
            defaultDate = draft.date,
            onDismissRequest = remember { { pickDate.value = false } },
            onDateSelected = remember(interActor) { { d: LocalDate -> onDateSelected(interActor, pickDate, d) } },
        )
    }
}

// ── Layouts ───────────────────────────────────────────────────────────────────

@Composable
private fun expensesPeriodRow(
    lc: LazyItemScope,
    uiState: ExpensesUiState,
    interActor: ExpensesInterActor,
    datesOpen: MutableState<Boolean>,
) {
    // with(lc) runs the row in the item's LazyItemScope.
    with(lc) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Presets go through setPeriod and direct ranges go through setDates. onDates only
            // raises the shared datesOpen flag, so ExpensesScreen opens the full dates sheet.
            PeriodChip(
                window = uiState.window,
                onPeriod = remember(interActor) { interActor::setPeriod },
                onDates = remember { { datesOpen.value = true } },
                today = uiState.today,
                onRange = remember(interActor) { interActor::setDates },
            )
        }
    }
}

// Items of the expenses screen's lazy list: totals, charts, category bars and per-day groups.
@Composable
internal fun LazyItemScope.totalItem(uiState: ExpensesUiState) = NothingLine(uiState)

/**
 * Donut of category totals, built from the shown list.
 */
@Composable
internal fun LazyItemScope.chartsItem(shown: List<ExpenseDataModel>) {
    // Int.MAX_VALUE is passed as the second argument and only the first part of the result is
    // used, so the donut takes the leading list and ignores any folded remainder.
    val byCategory = ExpensesRules.byCategory(shown, Int.MAX_VALUE).first
    MoneyCharts(
        charts = listOf(
            MoneyChart(
                stringResource(Res.string.rev_by_category),
                byCategory.map { DonutChartData(it.name, it.total) },
            ),
        ),
    )
}

/**
 * The bars always use the full loaded list, so they do not follow the filtering that produces
 * shown, while the day groups below them do.
 */
@Composable
internal fun LazyItemScope.barsItem(uiState: ExpensesUiState) =
    CategoryBars(uiState.expenses)

/**
 * The heading is the day label with its first letter upper-cased, a middle dot, then the sum of
 * that day's amounts.
 */
@Composable
internal fun LazyItemScope.dateHeaderItem(date: LocalDate, list: List<ExpenseDataModel>) =
    KitListHeading("${dayLabel(date).replaceFirstChar { it.uppercase() }} · ${shownRupees(list.sumOf { it.amount })}")

/**
 * LazyColumn keys must be unique, so two shown expenses with the same expenseId would clash. The
 * "e_" prefix keeps these keys apart from the other string keys such as "period", "total" and "h_"
 * plus a date.
 */
private fun expenseKey(e: ExpenseDataModel): Any = "e_${e.expenseId}"

@Composable
private fun expenseItem(
    uiState: ExpensesUiState,
    interActor: ExpensesInterActor,
    e: ExpenseDataModel,
) = ExpenseRow(e, uiState, interActor)

/**
 * Adds the list items in a fixed order with stable keys, so scroll position and item state stay
 * with the same entries across recompositions.
 */
private fun LazyListScope.expensesListContent(
    uiState: ExpensesUiState,
    chart: Boolean,
    shown: List<ExpenseDataModel>,
    interActor: ExpensesInterActor,
    datesOpen: MutableState<Boolean>,
    listCols: Int,
) {
    // The period and total rows are always added, even when no expenses are loaded.
    item(key = "period") { expensesPeriodRow(this, uiState, interActor, datesOpen) }
    item(key = "total") { totalItem(uiState) }
    // Chart mode shows only the category charts; otherwise bars plus the expenses grouped by day.
    when {
        // In chart mode a single charts item replaces everything below it. It still appears with
        // an empty shown list as long as some expenses are loaded.
        uiState.expenses.isNotEmpty() && chart -> item(key = "charts") { chartsItem(shown) }
        uiState.expenses.isNotEmpty() -> {
            item(key = "bars") { barsItem(uiState) }
            // Expenses are loaded but none made it into shown, so an empty message sits under the
            // bars in place of day groups.
            if (shown.isEmpty()) item(key = "none") { KitEmpty(stringResource(Res.string.rev_no_expenses)) }
            // groupBy keeps days in the order they first appear in shown. Example: dates D2, D1,
            // D2 give a D2 group with two items, then a D1 group.
            shown.groupBy { it.date }.forEach { (day, list) ->
                item(key = "h_$day") { dateHeaderItem(day, list) }
                // cardItems lays each day's rows out in listCols columns, keyed per expense.
                cardItems(list, key = { expenseKey(it) }, columns = listCols) { expenseItem(uiState, interActor, it) }
            }
        }
    }
}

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
        // The search field writes straight to setQuery. The shown list is recomputed in
        // ExpensesScreen once the new query comes back in uiState.
        KitListTopBar(
            title = stringResource(Res.string.rev_sec_expenses),
            onBack = interActor::backPress,
            onMenu = { menuOpen.value = true },
            search = KitBarSearch(
                query = uiState.query,
                hint = stringResource(Res.string.rev_expense_search),
                onQuery = interActor::setQuery,
            ),
        )
        // While loading, six skeleton rows replace the list, and the summary bar below is hidden
        // as well.
        if (uiState.isLoading) {
            LoadingSkeleton(kind = SkeletonKind.List, count = 6)
        } else {
            // weight(1f) gives the list the space left between the top bar and the summary bar.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                val listCols = LocalListColumns.current
                // Bottom padding of KitFabClearance lets the last rows scroll clear of the
                // floating add button.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = KitFabClearance),
                ) {
                    expensesListContent(uiState, chart, shown, interActor, datesOpen, listCols)
                }
                // The add button passes null to startExpense, whereas an expense row passes the
                // expense itself.
                if (uiState.canAdd) {
                    KitAddFab(stringResource(Res.string.ftab_add_expense), Icons.Outlined.Add) { interActor.startExpense(null) }
                }
            }
        }
        // Total of all loaded expenses, not only the filtered ones.
        if (!uiState.isLoading && uiState.expenses.isNotEmpty()) {
            // The subtitle joins the spent label and a count phrase. Example: 7 loaded expenses
            // give the spent label, " · ", then search_count filled with 7 and the lower-cased
            // section title.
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

/** Delete text for a kind: how many expenses still use it and their total, or a plain line if none do. */
@Composable
private fun kindLabel(uiState: ExpensesUiState, k: MoneyKind): String {
    // kindUse is looked up by the kind's id. A missing entry and a zero count both give the plain
    // line. Example: count 3 with total 1500 fills uxf_cat_delete_n with 3 and rupees(1500).
    val use = uiState.kindUse[k.id]
    return if (use == null || use.count == 0)
        stringResource(Res.string.uxf_cat_delete_none)
    else
        stringResource(Res.string.uxf_cat_delete_n, use.count, rupees(use.total))
}

// ── Dates sheet ───────────────────────────────────────────────────────────────

/** Dates picker with a button showing the total of the listed expenses; the button dismisses the sheet. */
@Composable
private fun datesSheetContent(
    uiState: ExpensesUiState,
    onDismiss: () -> Unit,
    interActor: ExpensesInterActor,
) {
    Column(
        modifier = Modifier.fillMaxWidth().bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        KitLabelled(stringResource(Res.string.rev_dates_head)) {
            // The picker calls setDates directly, so the window changes as dates are picked, not
            // when the button is pressed.
            MoneyDatesPicker(
                window = uiState.window,
                today = uiState.today,
                onDates = interActor::setDates,
            )
        }
        // The button's total sums all loaded expenses, not only the shown ones. Pressing it only
        // closes the sheet.
        KitPrimaryButton(
            stringResource(Res.string.rev_show_total, shownRupees(uiState.expenses.sumOf { it.amount })),
            onClick = onDismiss,
        )
    }
}

// ── Expense sheet ─────────────────────────────────────────────────────────────

@Composable
private fun expenseSheetContent(
    uiState: ExpensesUiState,
    interActor: ExpensesInterActor,
) {
    // Reads the draft from uiState instead of taking it as a parameter, and draws nothing when
    // there is none.
    val draft = uiState.draft ?: return
    // The amount stays as typed text. Each edit reaches the interactor through updateExpense, and
    // the field shows whatever the draft holds afterwards.
    KitLabelled(stringResource(Res.string.rev_exp_total)) {
        KitTextField(
            value = draft.amount,
            onValueChange = { interActor.updateExpense(amount = it) },
            label = "₹",
            kind = TextKind.Number,
        )
    }
    KitLabelled(stringResource(Res.string.rev_exp_note)) {
        KitTextField(
            value = draft.name,
            onValueChange = { interActor.updateExpense(name = it) },
        )
    }
    KitLabelled(stringResource(Res.string.rev_kind)) {
        expenseCategoryChips(uiState, interActor, draft)
    }
}


/** One chip per pickable category (the draft's is selected), and a last chip that opens the list. */
@Composable
private fun expenseCategoryChips(uiState: ExpensesUiState, interActor: ExpensesInterActor, draft: ExpenseDraft) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Categories with a null id are skipped, since a chip must send an id. A chip is selected
        // when its id equals draft.categoryId.
        ExpensesRules.pickable(uiState.categories).forEach { c ->
            val id = c.expenseCategoryId ?: return@forEach
            KitChip(
                c.expenseCategoryName,
                draft.categoryId == id
            ) { interActor.updateExpense(categoryId = id) }
        }
        // This last chip is never selected. It opens the categories sheet, which ExpensesScreen
        // draws alongside the open expense sheet because the two conditions are checked
        // independently.
        KitChip(stringResource(Res.string.rev_kind_more), false) { interActor.showKinds(true) }
    }
}

/**
 * The date chip is always drawn selected and only opens the picker. The date itself changes in
 * onDateSelected.
 */
@Composable
private fun ExpenseDateChip(draft: ExpenseDraft, pickDate: MutableState<Boolean>) {
    val label = dayLabel(draft.date)
    val text = label.replaceFirstChar { it.uppercase() }
    val onClick = remember { { pickDate.value = true } }
    KitChip(text, selected = true, onClick = onClick)
}

/**
 * Closes the confirmation, then deletes the expense.
 */
private fun expenseSheetDeleteConfirm(interActor: ExpensesInterActor, askDelete: MutableState<Boolean>) {
    // Clearing the flag first removes the dialog in the same pass that sends the delete request.
    // deleteExpense takes no argument, so the interactor decides which entry is removed.
    askDelete.value = false
    interActor.deleteExpense()
}

/** Scrollable body of the expense sheet: the fields, the save button and the delete confirmation. */
@Composable
private fun expenseSheetBody(
    draft: ExpenseDraft,
    interActor: ExpensesInterActor,
    uiState: ExpensesUiState,
    pickDate: MutableState<Boolean>,
) {
    // The column scrolls so every field stays reachable on short screens or with the keyboard up.
    Column(
        modifier = Modifier.fillMaxWidth().bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
            .verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // A draft with no id gets the add title; a draft with an id gets the edit title.
        Text(
            text = stringResource(if (draft.id == null) Res.string.ftab_add_expense
            else Res.string.rev_expense_edit),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.large,
        )
        LorrizaInputField(
            label = stringResource(Res.string.ftab_expense_name),
            value = draft.name,
            onValueChange = { v -> interActor.updateExpense(name = v) },
        )
        // The decimal keyboard only shapes input. The value remains text and is parsed here only
        // for the labels below.
        LorrizaInputField(
            label = stringResource(Res.string.ftab_expense_amount),
            value = draft.amount,
            onValueChange = { interActor.updateExpense(amount = it) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        )
        KitLabelled(label = stringResource(Res.string.ftab_expense_category)) {
            expenseCategoryChips(uiState, interActor, draft)
        }
        KitLabelled(label = stringResource(Res.string.rev_on)) { ExpenseDateChip(draft, pickDate) }
        // The error line shows only while draft.failed is set; clearing it is left to the
        // interactor.
        if (draft.failed) {
            Text(
                stringResource(Res.string.ftab_expense_failed),
                color = LorrizaAppTheme.colors.error,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
        }
        // The label shows the parsed amount, or 0.0 when the text does not parse. Example: "250.5"
        // shows rupees(250.5) and "12a" shows rupees(0.0). Whether the button is enabled depends
        // only on draft.canSave.
        KitPrimaryButton(
            text = stringResource(Res.string.ftab_expense_save, rupees(draft.amount.toDoubleOrNull() ?: 0.0)),
            enabled = draft.canSave,
            onClick = interActor::saveExpense,
        )
        // Remembered inside the sheet's content, so the confirmation flag is dropped whenever the
        // sheet closes.
        val askDelete = remember { mutableStateOf(false) }
        // Delete appears only for saved entries with a non-null id, and only when canDelete is
        // true.
        if (draft.id != null && uiState.canDelete)
            KitSecondaryButton(stringResource(Res.string.rev_delete)) { askDelete.value = true }
        if (askDelete.value) {
            // Cancel, outside dismissal and the confirm path all clear askDelete. The message uses
            // the trimmed name, the parsed amount (0.0 if unparsable) and the day label of the
            // draft date.
            ConfirmationDialog(
                type = DialogType.Delete,
                title = stringResource(Res.string.uxf_entry_delete_title),
                message = stringResource(
                    Res.string.uxf_expense_delete_body,
                    draft.name.trim(), rupees(draft.amount.toDoubleOrNull() ?: 0.0), dayLabel(draft.date),
                ),
                buttons = listOf(
                    DialogButtonOption(
                        DialogButtonType.Secondary, stringResource(Res.string.cancel_label),
                        onClick = { askDelete.value = false },
                    ),
                    DialogButtonOption(
                        DialogButtonType.Primary, stringResource(Res.string.rev_delete),
                        onClick = { expenseSheetDeleteConfirm(interActor, askDelete) },
                    ),
                ),
                onDismiss = { askDelete.value = false },
            )
        }
    }
}

/**
 * Hides the picker before sending the new date into the draft. One selection thus closes the
 * dialog, and the date chip shows the new day after the next recomposition.
 */
private fun onDateSelected(interActor: ExpensesInterActor, pickDate: MutableState<Boolean>, d: LocalDate) {
    pickDate.value = false; interActor.updateExpense(date = d)
}
