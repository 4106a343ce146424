/*
 * Draws the collected-revenue screen from a CollectedUiState and sends every user action to a
 * CollectedInterActor. The screen keeps two local flags, one for the menu sheet and one for the
 * filters sheet; the receipt sheet, delete dialog, income sheets and busy dialog all follow
 * uiState. CollectedScreenContent builds the top bar and then either a loading skeleton or a
 * LazyColumn filled by collectedItems. collectedItems shows either donut charts or one of three
 * list layouts: by day, by batch or by payment mode. NothingLine, TotalBar and Split each
 * recompute their totals from CollectedRules.fees and CollectedRules.income, so they always agree
 * with the current filters.
 */
package ui.revenue.collected

import ui.kit.KitRow
import ui.kit.showsChart
import ui.kit.rupees
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import data.localDb.enumPackage.PaymentMode
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel_label
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.en_r_delete_body
import lorriza.composeapp.generated.resources.rev_other_income
import lorriza.composeapp.generated.resources.rev_sec_collected
import lorriza.composeapp.generated.resources.uxf_receipt_delete_title
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.ScreenLayout
import ui.fee.modeLabel
import ui.kit.LocalListHeader
import ui.kit.showsChart
import ui.kit.rupees
import ui.settings.components.RefreshingDataDialog
import utils.DateFormat
import utils.getStringFromDate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import lorriza.composeapp.generated.resources.rev_bank_other
import lorriza.composeapp.generated.resources.rev_came_none
import lorriza.composeapp.generated.resources.rev_cash
import lorriza.composeapp.generated.resources.rev_upi
import lorriza.composeapp.generated.resources.search_count
import lorriza.composeapp.generated.resources.stat_came_in
import lorriza.composeapp.generated.resources.stu_no_match
import lorriza.composeapp.generated.resources.student_app_receipts
import ui.kit.KitSummaryBar
import ui.kit.KitTalkCard
import ui.kit.money
import ui.kit.shownRupees
import ui.revenue.periodPhrase
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.draw.clip
import ui.theme.LorrizaAppTheme
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Tune
import lorriza.composeapp.generated.resources.ins_filters
import lorriza.composeapp.generated.resources.ins_filters_n
import lorriza.composeapp.generated.resources.rev_fees
import ui.kit.KitChip
import ui.kit.KitDismissChip
import ui.kit.KitIconChip
import ui.revenue.PeriodChip
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.outlined.Payments
import ui.kit.KitIconSquare
import ui.kit.KitTints
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import data.domain.model.rememberTerminology
import lorriza.composeapp.generated.resources.rev_by_batch
import lorriza.composeapp.generated.resources.rev_by_mode
import ui.collectedFees.collectedFeeList.model.DonutChartData
import ui.revenue.MoneyChart
import ui.revenue.MoneyCharts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.outlined.Add
import lorriza.composeapp.generated.resources.rev_add_income
import lorriza.composeapp.generated.resources.rev_collected_search
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitAddFab
import ui.kit.KitBarSearch
import ui.kit.KitListTopBar
import ui.kit.KitFabClearance as kitFabClearance
import ui.kit.LocalListColumns
import androidx.compose.foundation.lazy.LazyItemScope
import java.util.Locale
import ui.kit.KitListHeading
import ui.kit.dayLabel
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.text.style.TextAlign
import lorriza.composeapp.generated.resources.Amount_due_paise
import lorriza.composeapp.generated.resources.Today
import lorriza.composeapp.generated.resources.receipt_number
import ui.common.ProfileImage
import ui.kit.cardItems

// Collected revenue screen: layout plus the filter, menu, receipt, delete, income and busy overlays.
@Composable
fun CollectedScreen(uiState: CollectedUiState, interActor: CollectedInterActor) {
    // Both sheet flags are remembered in composition, so they survive recomposition but are not
    // part of uiState and reset when the screen leaves composition.
    val menuOpen = remember { mutableStateOf(false) }
    val filtersOpen = remember { mutableStateOf(false) }
    // Resolved once here and passed down as a plain string, so CollectedRules can label income
    // inside its batch and mode groupings.
    val otherIncome = stringResource(Res.string.rev_other_income)
    // associateWith covers every PaymentMode entry, so the later modeNames.getValue calls in
    // collectedItems always find a label.
    val modeNames = PaymentMode.entries.associateWith { modeLabel(it) }
    // When this header setting is true, the list shows donut charts instead of the split row and
    // the entries.
    val chart = LocalListHeader.current.showsChart
    ScreenLayout {
        // Both MutableStates are passed down so the top bar and the chips can open their sheets by
        // setting them to true.
        CollectedScreenContent(
            interActor, uiState, menuOpen, chart, otherIncome, modeNames, filtersOpen
        )
    }

    // ── Filter sheet ──────────────────────────────────────────
    if (filtersOpen.value) CollectedFiltersSheet(uiState, interActor) { filtersOpen.value = false }

    // ── Hamburger menu ────────────────────────────────────────
    if (menuOpen.value) CollectedMenuSheet(uiState, interActor) { menuOpen.value = false }

    // ── Receipt detail sheet ──────────────────────────────────
    val openReceipt = uiState.openReceiptId?.let { id -> uiState.receipts.firstOrNull { it.feeReceiptId == id } }
    // The receipt is looked up by id in uiState.receipts, so if the id no longer matches any
    // receipt, for example after a delete, the sheet and the delete dialog both disappear.
    if (openReceipt != null) ReceiptSheet(openReceipt, uiState, interActor)

    // ── Delete receipt confirmation ───────────────────────────
    if (uiState.confirmDeleteReceipt && openReceipt != null) {
        // Needs both the confirm flag and a resolved receipt. The message falls back to a dash for
        // a blank receipt number and shows the grand total and the payment date as DD_MMM_YYYY.
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.uxf_receipt_delete_title),
            message = stringResource(
                Res.string.en_r_delete_body,
                openReceipt.receiptNo.ifBlank { "–" },
                rupees(openReceipt.grandTotal),
                getStringFromDate(openReceipt.paymentDate, DateFormat.DD_MMM_YYYY)
            ),
            buttons = listOf(
                DialogButtonOption(DialogButtonType.Secondary, stringResource(Res.string.cancel_label)) {
                    // Cancel and dismiss only clear the confirm flag through
                    // askDeleteReceipt(false), so the receipt sheet underneath stays open.
                    interActor.askDeleteReceipt(false)
                },
                DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.delete)) {
                    // The dialog stays until new state clears confirmDeleteReceipt or removes the
                    // receipt.
                    interActor.deleteReceipt()
                }
            ),
            onDismiss = { interActor.askDeleteReceipt(false) }
        )
    }

    // ── Add / edit other income sheet ─────────────────────────
    uiState.draft?.let { IncomeSheet(it, uiState, interActor) }

    // ── Income kinds sheet ────────────────────────────────────
    if (uiState.kindsOpen) IncomeKindsSheet(uiState, interActor)

    // ── Downloading dialog ────────────────────────────────────
    if (uiState.busy) {
        // Shown whenever busy is true, whatever other overlays are open; the title reuses the
        // collected section name.
        RefreshingDataDialog(
            title = stringResource(Res.string.rev_sec_collected),
            assetFileName = "doc_downloading.json"
        )
    }
}

// Shown only when nothing was collected in the current window or search.
@Composable
private fun NothingLine(uiState: CollectedUiState) {
    // Despite its name, this holds the combined filtered total: receipt grand totals plus income
    // amounts. For example, 0 + 0 shows the card, while one 500 receipt returns early.
    val nothing = CollectedRules.fees(uiState).sumOf { it.grandTotal } +
        CollectedRules.income(uiState).sumOf { it.amount }
    // Any positive total hides the card, so a zero or negative total shows it.
    if (nothing > 0) return
    KitTalkCard(
        listOf(
            if (uiState.query.isNotBlank()) {
                // A non-blank search query gets the no-match wording; otherwise the message names
                // the selected period through periodPhrase(window).
                stringResource(Res.string.stu_no_match, stringResource(Res.string.rev_sec_collected).lowercase())
            } else {
                stringResource(Res.string.rev_came_none, periodPhrase(uiState.window))
            },
        ),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
    )
}

/**
 * Bottom summary bar showing the filtered fee and income total with a short caption; it is hidden
 * when that total is zero or less.
 */
@Composable
private fun TotalBar(uiState: CollectedUiState) {
    val fees = CollectedRules.fees(uiState)
    val income = CollectedRules.income(uiState)
    val feeTotal = fees.sumOf { it.grandTotal }
    val incomeTotal = income.sumOf { it.amount }
    // For example, receipts of 1200 plus income of 300 show 1500.
    val total = feeTotal + incomeTotal
    if (total <= 0) return
    // The caption parts are joined with " · " and then only the first character is uppercased,
    // because each part was lowercased on its own.
    KitSummaryBar(
        shownRupees(total),
        listOfNotNull(
            stringResource(Res.string.stat_came_in).lowercase(),
            if (fees.isNotEmpty()) {
                // The receipt count appears only when at least one receipt passes the filters.
                stringResource(Res.string.search_count, fees.size, stringResource(Res.string.student_app_receipts).lowercase())
            } else {
                null
            },
            if (income.isNotEmpty()) {
                // The income part appears only when income entries exist, formatted with money
                // rather than shownRupees.
                stringResource(Res.string.rev_other_income).lowercase() + " " + money(incomeTotal)
            } else {
                null
            },
        ).joinToString(" · ").replaceFirstChar { it.uppercase() },
    )
}

// Receipt totals split by payment method; hidden when there are no receipts.
@Composable
private fun Split(uiState: CollectedUiState) {
    val fees = CollectedRules.fees(uiState)
    if (fees.isEmpty()) return
    // Only receipts are split, so other income never appears in these three cells; the
    // destructured order must match the labels below: cash, UPI, then bank/other.
    val (cash, upi, other) = CollectedRules.split(fees)
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each cell takes weight 1f, so the three cells share the width equally.
        SplitCell(stringResource(Res.string.rev_cash), cash)
        SplitCell(stringResource(Res.string.rev_upi), upi)
        SplitCell(stringResource(Res.string.rev_bank_other), other)
    }
}

// Draws one split cell: a bordered card holding a small label above a money amount.
@Composable
private fun RowScope.SplitCell(label: String, amount: Double) {
    val shape = RoundedCornerShape(12.dp)
    // The cell is a RowScope extension because weight needs it. Clip comes before background so
    // the fill follows the rounded corners, and the border uses the same shape.
    Column(
        modifier = Modifier
            .weight(1f)
            .clip(shape)
            .background(color = LorrizaAppTheme.colors.cardBackgroundColor)
            .border(width = 1.dp, color = LorrizaAppTheme.colors.overlayDark10, shape = shape)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // maxLines = 1 on both texts keeps all cells the same height even when a label or amount
        // is long.
        Text(
            text = label,
            color = LorrizaAppTheme.colors.textColorLight,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.normal.extraSmall
        )
        Text(
            text = money(amount),
            color = LorrizaAppTheme.colors.textColorDark,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.semiBold.regular
        )
    }
}

/**
 * Row of filter chips shown above the collected-revenue list: the filters chip, the period chip,
 * the fees and other-income toggles, and dismiss chips for the active payment mode and batch.
 */
@Composable
@Suppress("ParamsComparedByRef")
private fun Chips(
    uiState: CollectedUiState,
    interActor: CollectedInterActor,
    onFilters: () -> Unit,
) {
    // Number of active mode/batch filters, shown on the filters chip.
    val filtersActive = listOf(uiState.mode != null, uiState.batchId != null).count { it }
    // Horizontal scroll lets the chips run past the screen width instead of wrapping.
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With both a mode and a batch set, filtersActive is 2, the chip shows the numbered label
        // and it is drawn selected.
        KitIconChip(
            icon = Icons.Outlined.Tune,
            text = if (filtersActive > 0) stringResource(Res.string.ins_filters_n, filtersActive)
                    else stringResource(Res.string.ins_filters),
            selected = filtersActive > 0,
            onClick = onFilters,
        )

        // The period chip's custom-date option opens the same filters sheet as the filters chip;
        // onRange sets the dates directly.
        PeriodChip(
            window = uiState.window,
            onPeriod = interActor::setPeriod,
            onDates = onFilters,
            today = uiState.today,
            onRange = interActor::setDates,
        )

        // The fee and income toggles appear only when incomeOn is set; otherwise the list stays on
        // whatever kind the state holds.
        if (uiState.incomeOn) {
            // Tapping the selected chip goes back to Everything and tapping the other chip
            // switches to it, so at most one of Fees and Income is selected.
            KitChip(
                text = stringResource(Res.string.rev_fees),
                selected = uiState.kind == CollectedKind.Fees,
                onClick = {
                    interActor.setKind(
                        if (uiState.kind == CollectedKind.Fees) CollectedKind.Everything else CollectedKind.Fees,
                    )
                },
            )
            KitChip(
                text = stringResource(Res.string.rev_other_income),
                selected = uiState.kind == CollectedKind.Income,
                onClick = {
                    interActor.setKind(
                        if (uiState.kind == CollectedKind.Income) CollectedKind.Everything else CollectedKind.Income,
                    )
                },
            )
        }

        // Dismissing clears only the mode filter and leaves the batch filter in place.
        uiState.mode?.let { KitDismissChip(modeLabel(it), onDismiss = { interActor.setMode(null) }) }
        // The batch chip needs the id to match a batch in uiState.batches. An unmatched id draws
        // no chip here but still counts in filtersActive.
        uiState.batchId?.let { id ->
            uiState.batches.firstOrNull { it.batchId == id }?.let { batch ->
                KitDismissChip(batch.batchName, onDismiss = { interActor.setBatch(null) })
            }
        }
    }
}

/**
 * Row for one other-income entry; tapping it opens that record for editing through startIncome(i),
 * but only when canAddIncome allows it.
 */
@Composable
private fun IncomeRow(
    e: Entry.Income,
    uiState: CollectedUiState,
    interActor: CollectedInterActor,
) {
    val i = e.income
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = uiState.canAddIncome, onClick = { interActor.startIncome(i) })
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The amber payments icon marks income rows, where fee rows show the student's photo
        // instead.
        KitIconSquare(Icons.Outlined.Payments, KitTints.amber)
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(
                i.name,
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorDark,
                maxLines = 1,
            )
            // Blank parts are dropped before joining, so an income with no category shows only the
            // other-income label and no trailing separator.
            val sub =
                listOf(stringResource(Res.string.rev_other_income), i.incomeCategoryName)
                    .filter { it.isNotBlank() }
                    .joinToString(" · ")
            Text(
                sub,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight,
                maxLines = 1,
            )
        }
        // Income amounts use the same green as fee amounts.
        Text(            shownRupees(i.amount),
            style = LorrizaAppTheme.textStyles.semiBold.small,
            color = LorrizaAppTheme.colors.attendanceStatusPresent,
        )
    }
}

// Summary and filter chips first, then either the charts or the entries in the chosen layout.
private fun LazyListScope.collectedItems(
    chart: Boolean,
    uiState: CollectedUiState,
    interActor: CollectedInterActor,
    listCols: Int,
    otherIncome: String,
    filtersOpen: MutableState<Boolean>,
    modeNames: Map<PaymentMode, String>,
) {
    // This item is always added, but NothingLine draws nothing when the filtered total is
    // positive.
    item(key = "total") { NothingLine(uiState) }
    // The cash/UPI/other split appears only in list mode; chart mode covers modes with its own
    // donut.
    if (!chart) {
        item(key = "split") { Split(uiState) }
    }
    item(key = "chips") {
        Chips(
            uiState = uiState,
            interActor = interActor,
            onFilters = { filtersOpen.value = true },
        )
    }

    // Chart mode shows two donuts built from the same groupings as the batch and mode layouts,
    // then returns so no entries are listed.
    if (chart) {
        item(key = "charts") {
            // The user's own term for a batch is lowercased and put into the chart title.
            val batch = rememberTerminology().batch.lowercase()
            MoneyCharts(
                listOf(
                    MoneyChart(
                        title = stringResource(Res.string.rev_by_batch, batch),
                        parts = CollectedRules.byBatch(uiState, otherIncome)
                            .map { DonutChartData(it.label, it.total) },
                    ),
                    MoneyChart(
                        title = stringResource(Res.string.rev_by_mode),
                        parts = CollectedRules.byMode(
                            uiState,
                            { modeNames.getValue(it) },
                            otherIncome,
                        ).map { DonutChartData(it.label, it.total) },
                    ),
                ),
            )
        }
        return
    }

    // Each layout value maps to one builder, and both group layouts reuse CollectedRules groupings
    // with the income label passed in.
    when (uiState.layout) {
        CollectedLayout.Days   -> days(uiState, interActor, listCols)
        CollectedLayout.ByBatch ->
            groups(CollectedRules.byBatch(uiState, otherIncome), listCols)
        CollectedLayout.ByMode ->
            groups(CollectedRules.byMode(uiState, { modeNames.getValue(it) }, otherIncome), listCols)
    }
}

// Body of the collected revenue screen: the top bar with search, the loading or list area,
// the add-income button and the total bar.
@Composable
private fun CollectedScreenContent(
    interActor: CollectedInterActor,
    uiState: CollectedUiState,
    menuOpen: MutableState<Boolean>,
    chart: Boolean,
    otherIncome: String,
    modeNames: Map<PaymentMode, String>,
    filtersOpen: MutableState<Boolean>
) {
    // The column stacks the top bar, the list area and the total bar; the list area takes the
    // remaining height.
    Column(Modifier.fillMaxSize()) {
        KitListTopBar(
            title = stringResource(Res.string.rev_sec_collected),
            onBack = interActor::backPress,
            onMenu = { menuOpen.value = true },
            search = KitBarSearch(uiState.query, stringResource(Res.string.rev_collected_search), interActor::setQuery),
        )
        // While loading, six skeleton rows replace the list, and the total bar is hidden as well.
        if (uiState.isLoading) {
            LoadingSkeleton(kind = SkeletonKind.List, count = 6)
        } else {
            // The Box lets the add button float over the list, and weight(1f) keeps the total bar
            // pinned below it.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                val listCols = LocalListColumns.current
                // The bottom padding kitFabClearance keeps the last rows from sitting under the
                // floating button.
                LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = kitFabClearance)) {
                    collectedItems(chart, uiState, interActor, listCols, otherIncome, filtersOpen, modeNames)
                }
                // Passing null to startIncome starts a new income draft, while IncomeRow passes an
                // existing record to edit it.
                if (uiState.canAddIncome) {
                    KitAddFab(stringResource(Res.string.rev_add_income), Icons.Outlined.Add) { interActor.startIncome(null) }
                }
            }
        }
        // Drawn after the list so it sits at the bottom of the column; it hides itself when the
        // total is not positive.
        if (!uiState.isLoading) TotalBar(uiState)
    }
}

/** Day heading: the capitalised date label and the day's total. */
@Composable
private fun LazyItemScope.DayHeader(day: EntryDay) {
    KitListHeading(dayLabel(day.date).replaceFirstChar { it.uppercase(Locale.ROOT) } + " · " + shownRupees(day.total))
}

/** Stable key for a leaf entry. */
private fun entryKey(e: Entry): Any = when (e) {
    is Entry.Fee -> "f_${e.receipt.feeReceiptId}"
    is Entry.Income -> "i_${e.income.incomeId}"
}

/**
 * Routes each entry to its row; the when has no else branch, so it must cover every Entry subtype.
 */
@Composable
private fun EntryItem(
    interActor: CollectedInterActor,
    uiState: CollectedUiState,
    e: Entry,
) = when (e) {
    is Entry.Fee -> FeeRow(e, interActor)
    is Entry.Income -> IncomeRow(e, uiState, interActor)
}

/** Stable key for an entry group. */
private fun groupKey(group: EntryGroup): Any = "g_${group.key}"

// One header item per day, followed by that day's entries laid out as cards.
private fun LazyListScope.days(uiState: CollectedUiState, interActor: CollectedInterActor, cols: Int = 1) =
    CollectedRules.days(uiState).forEach { day ->
        item(key = "h_${day.date}") { DayHeader(day) }
        // Each day gets a header keyed by its date, then its entries laid out by cardItems in cols
        // columns with f_/i_ prefixed keys, so fee and income ids cannot clash.
        cardItems(day.entries, key = { entryKey(it) }, columns = cols) { e -> EntryItem(interActor, uiState, e) }
    }

/**
 * Group layouts start with a 12dp spacer under the chips, then one card per group keyed "g_" plus
 * the group key.
 */
private fun LazyListScope.groups(groups: List<EntryGroup>, cols: Int = 1) {
    item(key = "g_space") { Spacer(Modifier.height(12.dp)) }
    cardItems(groups, key = { groupKey(it) }, columns = cols) { GroupRow(it) }
}


/**
 * run puts the receipt's fields directly in scope, so student, receiptNo, paymentMode and
 * grandTotal below all come from e.receipt.
 */
@Composable
private fun FeeRow(e: Entry.Fee, interActor: CollectedInterActor) = e.receipt.run {
    // Name of the first fee category, shown only when it is not blank.
    val cat = feePayments.firstOrNull()?.feeCategoryName?.trim()?.takeIf { it.isNotBlank() }
    // A tap opens the receipt sheet only when the receipt has an id; with a null id the tap does
    // nothing.
    Row(Modifier.fillMaxWidth()
        .clickable { feeReceiptId?.let { interActor.openReceipt(it) } }
        .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        // A 40dp circular photo, which may fall back on the student's gender for its image.
        ProfileImage(Modifier.size(40.dp).clip(CircleShape), student.pic, student.gender)
        Column(Modifier.weight(1f).padding(horizontal = 12.dp),
            horizontalAlignment = Alignment.Start) {
            Text(student.name, color = LorrizaAppTheme.colors.textColorDark, maxLines = 1,
                style = LorrizaAppTheme.textStyles.medium.small)
            // The subtitle joins receipt number, mode label and the optional category with " · ";
            // listOfNotNull drops the category when it is null.
            Text(listOfNotNull(stringResource(Res.string.receipt_number, receiptNo), modeLabel(paymentMode), cat).joinToString(" · "),
                color = LorrizaAppTheme.colors.textColorLight, maxLines = 1, style = LorrizaAppTheme.textStyles.normal.extraSmall)
        }
        // Shows the receipt's grand total in the same green used for income rows and group totals.
        Text(shownRupees(grandTotal), color = LorrizaAppTheme.colors.attendanceStatusPresent,
            style = LorrizaAppTheme.textStyles.semiBold.small)
    }
}

// One group of the batch or payment-mode layout: its name, how many entries, and their total.
@Composable
private fun GroupRow(group: EntryGroup) {
    // The subtitle is the bare entry count with no unit, and the trailing text is the group total
    // in rupees.
    KitRow(
        title = group.label,
        subtitle = group.count.toString(),
        trailing = {
            Text(shownRupees(group.total), color = LorrizaAppTheme.colors.attendanceStatusPresent, style = LorrizaAppTheme.textStyles.semiBold.small)
        },
    )
}
