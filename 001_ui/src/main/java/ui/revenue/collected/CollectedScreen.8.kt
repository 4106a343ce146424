package ui.revenue.collected

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import java.util.Locale
import ui.kit.KitListHeading
import ui.kit.dayLabel
import ui.kit.shownRupees

/** Day heading: the capitalised date label and the day's total. */
@Composable
private fun LazyItemScope.DayHeader(day: EntryDay) {
    // Only the first character is uppercased, with Locale.ROOT so the heading does not change with
    // the device language.
    KitListHeading(dayLabel(day.date).replaceFirstChar { it.uppercase(Locale.ROOT) } + " · " + shownRupees(day.total))
}

/** Stable key for a leaf entry. */
private fun entryKey(e: Entry): Any = when (e) {
    is Entry.Fee -> "f_${e.receipt.feeReceiptId}"
    is Entry.Income -> "i_${e.income.incomeId}"
}

/**
 * This when is the function's value, so it must cover every Entry kind; a new kind will not
 * compile until its row is added.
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
