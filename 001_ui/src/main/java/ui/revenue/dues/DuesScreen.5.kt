package ui.revenue.dues

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import data.domain.model.StudentDueItem
import data.domain.model.Terminology
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ins_all_count
import lorriza.composeapp.generated.resources.rev_by_batch
import lorriza.composeapp.generated.resources.rev_show_students
import ui.collectedFees.collectedFeeList.model.DonutChartData
import ui.kit.KitCountLine
import ui.revenue.MoneyChart
import ui.revenue.MoneyCharts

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
    leftFees: List<StudentDueItem>,
    interActor: DuesInterActor,
) {
    // Remembered per interActor so the callback keeps the same identity across recompositions and
    // is only rebuilt when interActor changes; it always opens the left-fees view with true.
    LeftFeesCard(leftFees, remember(interActor) { { interActor.openLeftFees(true) } })
}

@Composable
private fun LazyItemScope.quickChipsItem(
    uiState: DuesUiState,
    interActor: DuesInterActor,
    filtersOpen: MutableState<Boolean>,
) {
    // Remembered with no key, so the lambda keeps writing to the filtersOpen state from the first
    // composition; it only opens filters, never closes them.
    QuickChips(uiState, interActor, remember { { filtersOpen.value = true } })
}

@Composable
private fun LazyItemScope.batchChartItem(rows: List<StudentDueItem>, uiState: DuesUiState) {
    val title = stringResource(Res.string.rev_by_batch, rememberTerminology().batch.lowercase())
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
    KitCountLine(
        stringResource(Res.string.ins_all_count, batches.size, t.batches.lowercase()),
        stringResource(Res.string.rev_show_students, t.students.lowercase()),
        onClick = remember(interActor) { { interActor.setLayout(DueLayout.Students) } },
    )
}

/**
 * The prefix keeps student keys apart from batch keys, e.g. studentId 7 gives "d_7" and batchId 7
 * gives "b_7". Lazy-list keys must be unique, so a studentId must not repeat among rows.
 */
private fun dueRowKey(it: StudentDueItem): Any = "d_${it.studentId}"

private fun batchKey(it: BatchDue): Any = "b_${it.batchId}"
