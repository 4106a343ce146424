/*
 * Renders the dues screen from a DuesUiState and sends every user action to a DuesInterActor.
 * DuesScreen derives the visible rows, the left-fee list and the chart mode, then passes them to
 * DuesScreenContent. DuesScreenContent builds a top bar, a LazyColumn filled by duesItems, a
 * remind-all button and a summary bar. duesItems decides which list items appear, from whether any
 * dues are loaded, whether chart mode is on, and whether the layout is per student (DueRow) or per
 * batch (BatchRow). Only the filter and menu sheet flags are local state; the other sheets and
 * dialogs open from flags in uiState, and amounts and grouping come from DuesRules.
 */
package ui.revenue.dues

import ui.common.LorrizaBottomSheetDialog
import ui.kit.LocalListHeader
import ui.fee.LeftFee
import lorriza.composeapp.generated.resources.lf_review
import lorriza.composeapp.generated.resources.lf_running_after_leaving
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PersonOutline
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.StudentDueItem
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fee_who_none
import lorriza.composeapp.generated.resources.ins_active
import lorriza.composeapp.generated.resources.ins_all
import lorriza.composeapp.generated.resources.ins_filters
import lorriza.composeapp.generated.resources.ins_filters_n
import lorriza.composeapp.generated.resources.ins_left
import lorriza.composeapp.generated.resources.rev_two_months
import ui.kit.KitChip
import ui.kit.KitDismissChip
import ui.kit.KitIconChip
import ui.kit.KitTalkCard
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.text.style.TextAlign
import data.domain.model.rememberTerminology
import lorriza.composeapp.generated.resources.clear_filters
import lorriza.composeapp.generated.resources.ins_all_count
import lorriza.composeapp.generated.resources.ins_showing
import lorriza.composeapp.generated.resources.rev_order_most
import lorriza.composeapp.generated.resources.rev_order_name
import lorriza.composeapp.generated.resources.rev_order_oldest
import lorriza.composeapp.generated.resources.stu_no_match
import ui.kit.KitCountLine
import ui.theme.LorrizaAppTheme
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.outlined.Check
import androidx.compose.ui.draw.clip
import lorriza.composeapp.generated.resources.fee_since
import lorriza.composeapp.generated.resources.rev_late_amount
import lorriza.composeapp.generated.resources.rev_reminded_today
import ui.common.ProfileImage
import ui.kit.feePeriod
import ui.kit.shownRupees
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import kotlin.ranges.coerceIn
import lorriza.composeapp.generated.resources.rev_batch_late
import lorriza.composeapp.generated.resources.rev_batch_owing
import lorriza.composeapp.generated.resources.rev_batch_owing_n
import ui.kit.money
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import data.domain.model.Terminology
import lorriza.composeapp.generated.resources.rev_by_batch
import lorriza.composeapp.generated.resources.rev_show_students
import ui.collectedFees.collectedFeeList.model.DonutChartData
import ui.revenue.MoneyChart
import ui.revenue.MoneyCharts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.automirrored.outlined.Chat
import lorriza.composeapp.generated.resources.ins_stu_search
import lorriza.composeapp.generated.resources.rev_remind_all
import lorriza.composeapp.generated.resources.rev_sec_dues
import lorriza.composeapp.generated.resources.search_count
import lorriza.composeapp.generated.resources.stat_to_collect
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitAddFab
import ui.kit.KitBarSearch
import ui.kit.KitListTopBar
import ui.kit.KitSummaryBar
import ui.kit.KitFabClearance as kitFabClearance
import ui.kit.LocalListColumns as localListColumns
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Payments
import androidx.compose.runtime.mutableStateOf
import lorriza.composeapp.generated.resources.rev_in_app
import lorriza.composeapp.generated.resources.rev_remind_all_title
import lorriza.composeapp.generated.resources.whatsapp
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.ScreenLayout
import ui.kit.showsChart
import lorriza.composeapp.generated.resources.rev_tap_batch
import ui.kit.cardItems

// ── Quick chips ────────────────────────────────────────────────────────────────

@Suppress("LocalVariableName", "UsePropertyAccessSyntax")
@Composable
private fun QuickChips(
    uiState: DuesUiState,
    interActor: DuesInterActor,
    onFilters: () -> Unit,
) {
    // Builds the horizontally scrolling chip strip above the list; every chip reads the current
    // filter and writes changes back only through the interactor.
    val f = uiState.filter
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Filters chip
        KitIconChip(
            icon = Icons.Outlined.Tune,
            text = if (f.count > 0) stringResource(Res.string.ins_filters_n, f.count) else stringResource(Res.string.ins_filters),
            selected = f.count > 0,
            onClick = onFilters,
        )

        // Student-status cycle chip
        KitIconChip(
            icon = Icons.Outlined.PersonOutline,
            text = when (f.show) {
                // The label names the current show value, and the chip counts as selected whenever
                // the show value is anything other than Studying.
                DueShow.Studying -> stringResource(Res.string.ins_active)
                DueShow.Left     -> stringResource(Res.string.ins_left)
                DueShow.All      -> stringResource(Res.string.ins_all)
            },
            selected = (f.show != DueShow.Studying),
            onClick = { interActor.setShow(DueShow.entries[(f.show.ordinal + 1) % DueShow.entries.size]) },
        )

        // Old-dues quick toggle
        KitChip(
            text = stringResource(Res.string.rev_two_months),
            selected = f.onlyOld,
            onClick = { interActor.toggleOld() },
        )

        // Active batch filter tag
        val filterBatch = f.batchId?.let { id -> uiState.batches.find { it.batchId == id } }
        // Shows a dismissible tag only when the filter's batchId matches a loaded batch; an id
        // with no match in uiState.batches shows no tag. Dismissing it clears the batch filter by
        // setting it to null.
        filterBatch?.let { b ->
            KitDismissChip(
                text = b.batchName,
                onDismiss = { interActor.setBatch(null) },
            )
        }
    }
}


/**
 * Shows the "none owed" card only when no due in the full, unfiltered uiState.dues has a positive
 * owed amount, so search and chips never hide or reveal it.
 */
@Composable
private fun Total(
    uiState: DuesUiState,
    rows: List<StudentDueItem>,
) {
    // With an empty dues list, none returns true, so the card also appears before any student has
    // a due.
    if (uiState.dues.none { DuesRules.owed(it) > 0 }) {
        KitTalkCard(listOf(stringResource(Res.string.fee_who_none)), Modifier.padding(16.dp))
    }
}

// When any filter other than the show selection is in play, show the count out of the
// show-filtered total; otherwise show the count alone.
@Composable
private fun CountLine(uiState: DuesUiState, shown: Int, interActor: DuesInterActor) {
    // Picks the word for the current sort order, which the count text ends with.
    val orderNoun = stringResource(
        when (uiState.sort) {
            DueSort.Most -> Res.string.rev_order_most
            DueSort.Oldest -> Res.string.rev_order_oldest
            DueSort.Name -> Res.string.rev_order_name
        },
    )
    // True when the filter, with its show field forced to Studying, differs from a freshly built
    // DueFilter(), so the show choice by itself is kept out of this test.
    val isNarrowed = uiState.filter.copy(show = DueShow.Studying) != DueFilter()
    // Counts the rows that pass the show choice alone, to give the denominator for "shown of
    // base". For example, 30 studying students with a search that matches 4 gives 4 of 30. The
    // count is only recomputed when the dues or the show value change.
    val base = remember(uiState.dues, uiState.filter.show) {
        DuesRules.apply(uiState.dues, DueFilter(show = uiState.filter.show), uiState.sort, uiState.today).size
    }
    // A narrowed list reads as the shown count out of base and offers a clear-filters action;
    // otherwise only the shown count appears, with no action.
    val text = if (isNarrowed) {
        stringResource(Res.string.ins_showing, shown, base, orderNoun)
    } else {
        stringResource(Res.string.ins_all_count, shown, orderNoun)
    }
    KitCountLine(
        text = text,
        action = if (isNarrowed) stringResource(Res.string.clear_filters) else null,
        modifier = Modifier.padding(bottom = 4.dp),
        onAction = remember(interActor) { { interActor.clearFilters() } },
    )
}

/**
 * Empty-result message for the student layout, with a chip that clears every filter in one tap.
 */
@Composable
private fun NoMatch(interActor: DuesInterActor) {
    val t = rememberTerminology()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The noun comes from the terminology in use, lower-cased, so the message follows whatever
        // the app calls students.
        Text(
            text = stringResource(Res.string.stu_no_match, t.students.lowercase()),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
            textAlign = TextAlign.Center,
        )
        KitChip(
            text = stringResource(Res.string.clear_filters),
            selected = false,
            onClick = remember(interActor) { { interActor.clearFilters() } },
        )
    }
}

// Draws one student's due entry: name, batches, fee facts, amount owed and reminder state.
@Composable
private fun DueRow(d: StudentDueItem, uiState: DuesUiState, interActor: DuesInterActor) {
    // Marks the row as reminded when the student's id is in uiState.reminded.
    val reminded = uiState.reminded.contains(d.studentId)
    // Lists only the batches where this student owes a due or a late fee. Names are trimmed before
    // distinct, so the same batch name with different spacing appears once.
    val batches = d.dueFeeItemDataList
        .filter { it.dueFeeAmount > 0 || it.lateFeeAmount > 0 }
        .map { it.batchName.trim() }.distinct()
    // The since text appears only when DuesRules.since returns a period; a null result leaves it
    // out.
    val since = DuesRules.since(d)
    val sinceText = since?.let { stringResource(Res.string.fee_since, feePeriod(it, null)) }
    // The late-fee text appears only for a positive total late fee.
    val lateText = d.totalLateFee.takeIf { it > 0 }
        ?.let { stringResource(Res.string.rev_late_amount, shownRupees(it)) }
    // Joins the present facts with a middle dot; when both are absent the string is empty, and the
    // facts line below is skipped.
    val facts = listOfNotNull(sinceText, lateText).joinToString(" · ")

    // Keyed on the interactor and the row data, so a row gets a new click lambda only when either
    // of them changes.
    val onClick = remember(interActor, d) {
        { interActor.openSheet(d.studentId) }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        ProfileImage(
            modifier = Modifier.size(40.dp).clip(CircleShape),
            url = d.pic,
            gender = d.gender,
        )
        // The weighted middle column takes the leftover width, which keeps the amount column at
        // the row's end.
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = d.name,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
            if (batches.isNotEmpty()) {
                Text(
                    text = batches.joinToString(", "),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
            if (facts.isNotBlank()) {
                Text(
                    text = facts,
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
        }
        Column(
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // The amount shown is DuesRules.owed for this student, the same figure the summary bar
            // adds up.
            Text(
                text = shownRupees(DuesRules.owed(d)),
                color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                style = LorrizaAppTheme.textStyles.semiBold.small,
            )
            // The reminded badge appears only for students in the reminded set; other rows show
            // just the amount.
            if (reminded) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Outlined.Check,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = LorrizaAppTheme.colors.attendanceStatusPresent,
                    )
                    Text(
                        text = stringResource(Res.string.rev_reminded_today),
                        color = LorrizaAppTheme.colors.attendanceStatusPresent,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                }
            }
        }
    }
}

/**
 * Draws one batch in the batch layout: its name, amount owed, a bar scaled against most, and a
 * line with owing counts and late fees. Tapping it opens that batch through the interactor.
 */
@Composable
private fun BatchRow(b: BatchDue, most: Double, interActor: DuesInterActor) {
    val t = rememberTerminology()
    Column(
        Modifier.fillMaxWidth().clickable { interActor.openBatch(b.batchId) }
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                b.name,
                Modifier.weight(1f),
                LorrizaAppTheme.colors.textColorDark,
                maxLines = 1,
                style = LorrizaAppTheme.textStyles.medium.small
            )
            // The batch total is formatted with money, while the late figure below uses
            // shownRupees.
            Text(
                money(b.owed),
                color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                style = LorrizaAppTheme.textStyles.semiBold.small
            )
        }
        // Bar showing this batch's dues relative to the largest batch
        Box(
            Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(50))
                .background(LorrizaAppTheme.colors.surfaceVariant)
        ) {
            // The bar width is owed divided by most, clamped to the range 0.02 to 1. For example,
            // 5000 against 20000 gives 0.25. A batch owing 100 of 20000 gives 0.005, raised to
            // 0.02, so even a small debt shows a sliver. When most is zero or less the width is 0,
            // so no division by zero happens.
            Box(
                Modifier.fillMaxWidth(
                    if (most > 0) (b.owed / most).toFloat().coerceIn(0.02f, 1f) else 0f
                ).height(8.dp).clip(RoundedCornerShape(50))
                    .background(LorrizaAppTheme.colors.attendanceStatusAbsent)
            )
        }
        // Joins the parts that are present with a middle dot: the owing count, then the late
        // amount only when it is above zero.
        Text(
            listOfNotNull(
                b.size?.takeIf { it > 0 }?.let {
                    // Uses the "owing of size" wording when the batch size is known and positive;
                    // a null or zero size falls back to the wording without a size.
                    stringResource(
                        Res.string.rev_batch_owing,
                        b.owing,
                        it,
                        t.students.lowercase()
                    )
                } ?: stringResource(
                    Res.string.rev_batch_owing_n, b.owing, t.students.lowercase()
                ),
                b.late.takeIf { it > 0.0 }
                    ?.let { stringResource(Res.string.rev_batch_late, shownRupees(it)) }
            ).joinToString(" · "),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall
        )
    }
}

// This file shows part of the dues screen's top-level functions: the lazy list item
// contents and their row keys. The members below are declared elsewhere in the same
// file and are used here:
// Total(uiState: DuesUiState, rows: List<StudentDueItem>)
// QuickChips(uiState: DuesUiState, interActor: DuesInterActor, onFilters: () -> Unit)
// CountLine(uiState: DuesUiState, shown: Int, interActor: DuesInterActor)
// NoMatch(interActor: DuesInterActor)
// DueRow(d: StudentDueItem, uiState: DuesUiState, interActor: DuesInterActor)

@Composable
private fun LazyItemScope.totalItem(uiState: DuesUiState, rows: List<StudentDueItem>) {
    Total(uiState = uiState, rows = rows)
}

@Composable
private fun LazyItemScope.leftFeesItem(
    leftFees: List<LeftFee>,
    interActor: DuesInterActor,
) {
    // The open callback is remembered per interactor, so recomposing the card does not build a new
    // lambda each time.
    LeftFeesCard(leftFees, remember(interActor) { { interActor.openLeftFees(true) } })
}

@Composable
private fun LazyItemScope.quickChipsItem(
    uiState: DuesUiState,
    interActor: DuesInterActor,
    filtersOpen: MutableState<Boolean>,
) {
    // Remembered without keys, which holds because filtersOpen is the same MutableState object
    // that DuesScreen keeps for its lifetime; the lambda only sets the flag that shows the filter
    // sheet.
    QuickChips(uiState, interActor, remember { { filtersOpen.value = true } })
}

@Composable
private fun LazyItemScope.batchChartItem(rows: List<StudentDueItem>, uiState: DuesUiState) {
    // The chart title uses the terminology's batch word, lower-cased.
    val title = stringResource(Res.string.rev_by_batch, rememberTerminology().batch.lowercase())
    // Shows one donut chart with a slice per batch, named and sized by what DuesRules.byBatch
    // returns for the visible rows.
    MoneyCharts(
        listOf(
            MoneyChart(
                title,
                DuesRules.byBatch(rows, uiState.batches).map { DonutChartData(it.name, it.owed) },
            )
        )
    )
}

@Composable
private fun LazyItemScope.countLineItem(
    uiState: DuesUiState,
    rows: List<StudentDueItem>,
    interActor: DuesInterActor,
) {
    // Passes the size of the filtered, sorted rows as the shown count.
    CountLine(uiState, rows.size, interActor)
}

@Composable
private fun LazyItemScope.noMatchItem(interActor: DuesInterActor) {
    NoMatch(interActor)
}

@Composable
private fun dueRowItem(
    uiState: DuesUiState,
    interActor: DuesInterActor,
    d: StudentDueItem,
) {
    DueRow(d, uiState, interActor)
}

@Composable
private fun LazyItemScope.batchesSummaryItem(
    batches: List<*>,
    t: Terminology,
    interActor: DuesInterActor,
) {
    // Header for the batch layout: the batch count, plus an action that switches the layout back
    // to per-student rows.
    KitCountLine(
        stringResource(Res.string.ins_all_count, batches.size, t.batches.lowercase()),
        stringResource(Res.string.rev_show_students, t.students.lowercase()),
        onAction = remember(interActor) { { interActor.setLayout(DueLayout.Students) } },
    )
}

/**
 * Builds a row key with a prefix, so a student id and a batch id with the same value give
 * different keys.
 */
private fun dueRowKey(it: StudentDueItem): Any = "d_${it.studentId}"

private fun batchKey(it: BatchDue): Any = "b_${it.batchId}"

/**
 * Dues list body: a top bar (with search once any dues are loaded), the list of
 * due rows with a remind-all button, and a summary of the total still owed.
 */
@Composable
fun DuesScreenContent(
    interActor: DuesInterActor,
    uiState: DuesUiState,
    rows: List<StudentDueItem>,
    t: Terminology,
    menuOpen: MutableState<Boolean>,
    leftFees: List<LeftFee>,
    chart: Boolean,
    filtersOpen: MutableState<Boolean>,
) {
    // Stacks the top bar, the scrolling list area and the optional summary bar; the list area
    // takes all the remaining height.
    Column(modifier = Modifier.fillMaxSize()) {
        // Offers search only once any dues are loaded; with no dues, takeIf returns null and the
        // bar has no search field.
        KitListTopBar(
            title = stringResource(Res.string.rev_sec_dues),
            onBack = remember(interActor) { { interActor.backPress() } },
            onMenu = { menuOpen.value = true },
            search = KitBarSearch(
                query = uiState.filter.query,
                hint = stringResource(Res.string.ins_stu_search),
                onQuery = remember(interActor) { { interActor.setQuery(it) } },
            ).takeIf { uiState.dues.isNotEmpty() },
        )

        // While loading, six skeleton list entries stand in for the list and the button.
        if (uiState.isLoading) LoadingSkeleton(kind = SkeletonKind.List, count = 6)
        else Box(Modifier.weight(1f).fillMaxWidth()) {
            // The column count comes from the list composition local and is passed on to cardItems
            // for both layouts.
            val listCols = localListColumns.current
            // Keeps the same LazyColumn content lambda until one of these inputs changes.
            // filtersOpen is not a key, since the lambda reads that same state object on every
            // run.
            val content = remember(uiState, rows, leftFees, interActor, chart, listCols, t) {
                {
                    scope: LazyListScope ->
                    scope.duesItems(leftFees, uiState, chart, rows, listCols, interActor, filtersOpen, t)
                }
            }

            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = kitFabClearance),
                content = content)
            // The remind-all button appears only when rows are visible, and its label carries the
            // visible row count.
            if (rows.isNotEmpty()) KitAddFab(
                text = stringResource(Res.string.rev_remind_all, rows.size),
                icon = Icons.AutoMirrored.Outlined.Chat,
                onClick = remember(interActor) { { interActor.askRemindAll(true) } },
            )
        }
        // The summary bar is hidden while loading and when no visible row owes a positive amount.
        // Its total adds up owed over the visible rows, so filters change the figure.
        if (!uiState.isLoading && rows.any { DuesRules.owed(it) > 0.0 })
            KitSummaryBar(shownRupees(rows.sumOf { DuesRules.owed(it) }),
                "${stringResource(Res.string.stat_to_collect)} · ${stringResource(Res.string.search_count, rows.size,
                    t.students.lowercase())}")
    }

}

/**
 * Top-level dues screen: it works out derived values from uiState, lays out the content, then adds
 * whichever sheets and dialogs their flags ask for.
 */
@Composable
fun DuesScreen(uiState: DuesUiState, interActor: DuesInterActor) {
    val t = rememberTerminology()
    val menuOpen = remember { mutableStateOf(false) }
    val filtersOpen = remember { mutableStateOf(false) }
    // Reads uiState.visible again only when the dues, the filter or the sort change.
    val rows = remember(uiState.dues, uiState.filter, uiState.sort) { uiState.visible }
    // Chart mode is on only when a list header is provided and its chart is switched on; a missing
    // header gives false.
    val useCards: Boolean = LocalListHeader.current?.chart?.on == true
    // The left-fee list is empty unless uiState.canStopFees is true, which also hides the
    // left-fees item in the list.
    val leftFees =
        remember(
            uiState.dues,
            uiState.keptLeftFees,
            uiState.today,
            uiState.canStopFees
        ) { if (uiState.canStopFees) uiState.leftFees else emptyList<LeftFee>() }
    ScreenLayout {
        DuesScreenContent(interActor, uiState, rows, t, menuOpen, leftFees, useCards, filtersOpen)
    }
    // The left-fees sheet follows the state flag and receives the same, possibly emptied, list
    // that the card shows.
    if (uiState.leftFeesOpen) LeftFeesSheet(leftFees, uiState.stoppingFees, interActor)
    // The filter and menu sheets follow local flags, and each sheet's onDismiss resets its own
    // flag. Both sheets get the visible row count.
    if (filtersOpen.value) {
        DueFiltersSheet(uiState, rows.size, interActor, onDismiss = { filtersOpen.value = false })
    }
    if (menuOpen.value) {
        DueMenuSheet(uiState, rows.size, interActor, onDismiss = { menuOpen.value = false })
    }
    // The student sheet opens for openStudentId only if that id is found in the full dues list; an
    // id with no match shows nothing.
    val openStudentId = uiState.openStudentId
    val studentSheet =
        openStudentId?.let { id -> uiState.dues.firstOrNull { it.studentId == id } }
    if (studentSheet != null) {
        // Closing the sheet clears the open student by calling openSheet with null.
        LorrizaBottomSheetDialog({ interActor.openSheet(null) }) {
            DueStudentSheet(
                due = studentSheet,
                uiState = uiState,
                interActor = interActor
            )
        }
    }
    // The remind-all dialog shows the visible row count and offers two ways to send: in-app
    // through the secondary button, or WhatsApp through the primary button. Dismissing it resets
    // the ask flag.
    if (uiState.askRemindAll) {
        DialogView(
            title = stringResource(Res.string.rev_remind_all_title, rows.size),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Secondary,
                    text = stringResource(Res.string.rev_in_app),
                    onClick = remember(interActor) {
                        { interActor.remindAll(RemindAllWay.App) }
                    }),
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.whatsapp),
                    onClick = remember(interActor) {
                        { interActor.remindAll(RemindAllWay.WhatsApp) }
                    }),
            ),
            onDismiss = {
                interActor.askRemindAll(false)
            }, content = DuesScreenSingletons.remindAllBody)
    }
}

/**
 * Fills the list in a fixed order: total, left fees, then either chips with a chart or chips with
 * a layout-specific list, and finally the lesson item.
 */
private fun LazyListScope.duesItems(
    leftFees: List<LeftFee>,
    uiState: DuesUiState,
    chart: Boolean,
    rows: List<StudentDueItem>,
    listCols: Int,
    interActor: DuesInterActor,
    filtersOpen: MutableState<Boolean>,
    t: Terminology,
) {
    // The total item is always present, so the "none owed" card can show even when no dues are
    // loaded.
    item(key = "total") {
        totalItem(uiState, rows)
    }

    // The left-fees item is added only when the list passed in is non-empty.
    if (leftFees.isNotEmpty()) {
        item(key = "leftFees") {
            leftFeesItem(leftFees, interActor)
        }
    }

    // Chips, charts and rows are added only once dues exist; with no dues the list holds only the
    // total, the left fees and the lesson.
    if (uiState.dues.isNotEmpty()) {
        item(key = "chips") {
            quickChipsItem(uiState, interActor, filtersOpen)
        }

        // In chart mode one chart replaces both the count line and the row cards.
        if (chart) {
            item(key = "charts") {
                batchChartItem(rows, uiState)
            }
        } else {
            // The two layouts share the key "count", which works because only one branch runs for
            // a given list.
            if (uiState.layout == DueLayout.Students) {
                item(key = "count") {
                    countLineItem(uiState, rows, interActor)
                }
                // The no-match item goes between the count line and the cards, and appears only
                // when the filters leave no rows.
                if (rows.isEmpty()) {
                    item(key = "none") { noMatchItem(interActor) }
                }
                cardItems(
                    items = rows,
                    key = { it.studentId },
                    columns = listCols,
                ) { d -> dueRowItem(uiState, interActor, d) }
            } else {
                // Groups the visible rows by batch once, so the header, the cards and the bar
                // scale all use the same list.
                val batches = DuesRules.byBatch(rows, uiState.batches)
                item(key = "count") {
                    batchesSummaryItem(batches, t, interActor)
                }
                cardItems(
                    items = batches,
                    key = { it.batchId },
                    columns = listCols,
                ) { b -> BatchRow(b, batches.first().owed, interActor) }
                // The hint to tap a batch appears only when at least one batch is listed.
                if (batches.isNotEmpty()) {
                    item(key = "tap") {
                        Text(
                            stringResource(Res.string.rev_tap_batch, t.batch.lowercase()),
                            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                            style = LorrizaAppTheme.textStyles.normal.extraSmall,
                            color = LorrizaAppTheme.colors.textColorLight,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }

    // The lesson item is added last in every case.
    item(key = "lesson", content = DuesScreenSingletons.itemLesson)
}

// The fees still running after their students left, with a link that opens them for review.
@Composable
private fun LeftFeesCard(leftFees: List<LeftFee>, onOpen: () -> Unit) {
    // Shows how many fees are still running, and a review action that runs the onOpen callback
    // passed in by leftFeesItem.
    KitCountLine(
        text = stringResource(Res.string.lf_running_after_leaving, leftFees.size),
        action = stringResource(Res.string.lf_review),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        onAction = onOpen,
    )
}
