/*
 * Builds the pieces of a Compose lazy list of collected revenue: a header for each day, one row
 * per entry chosen by its kind, and a summary card for each group of entries. The day header and
 * the group card read their colours and text styles from LorrizaAppTheme. Entry clicks go to the
 * handlers held by CollectedInterActor.
 */
package ui.revenue.collected

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Amount_due_paise
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.Today
import lorriza.composeapp.generated.resources.receipt_number
import ui.common.ProfileImage
import ui.fee.modeLabel
import ui.kit.cardItems
import ui.kit.shownRupees
import ui.theme.LorrizaAppTheme

/**
 * Pads the day header on every side, with a small bottom gap so the header sits close to the
 * entries below it.
 */
@Composable
private fun LazyItemScope.dayHeader(day: EntryDay) =
    Column(Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 2.dp)) { day.headerContent() }

@Composable
private fun EntryDay.headerContent() = Column {
    // Today's header shows the localized "Today" string instead of the weekday, and other days
    // show the weekday in upper case, so "mon" becomes "MON".
    Text(if (isToday) stringResource(Res.string.Today) else weekday.uppercase(),
        color = LorrizaAppTheme.colors.secondary,
        style = LorrizaAppTheme.textStyles.semiBold.extraSmall)
    Text(date, color = LorrizaAppTheme.colors.textColorLight,
        style = LorrizaAppTheme.textStyles.normal.extraSmall)
}

/**
 * Puts a different prefix before the id for each kind of entry, so ids that match across kinds
 * still give different keys: expense 7 gives "e7" and fee 7 gives "f7".
 */
private fun Entry.entryKey(): Any = when (this) {
    is Entry.Expense -> "e${expense.expenseHouseId}"
    is Entry.Stock -> "st${stock.assetStockId}"
    is Entry.Fee -> "f${receipt.feeReceiptId}"
}

/**
 * Picks the row for the entry's kind. Only stock rows also get the view id from the UI state, and
 * fee rows get the whole entry and interactor rather than separate handlers.
 */
@Composable
private fun dayEntryContent(interActor: CollectedInterActor, uiState: CollectedUiState, e: Entry) = when (e) {
    is Entry.Expense -> ExpenseRow(e.expense, interActor.onExpenseClick, interActor.onStockClick)
    is Entry.Stock -> StockRow(e.stock, uiState.viewId, interActor.onExpenseClick, interActor.onStockClick)
    is Entry.Fee -> FeeRow(e, interActor)
}

@Composable
private fun EntryGroup.groupCardContent() {
    // mixedTint combines the group's collected and pending values into a pair, which feeds both
    // the avatar and the amounts column.
    val paidMix = mixedTint(collected, pending)
    val collectedMix = mixedTint(collected, pending)
    Row(Modifier.fillMaxWidth()
        .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp)) {
        ProfileImage(Modifier.size(50.dp), paidMix.second, paidMix.first)
        // remember keyed on title runs simplifyName again only when the title changes, not on
        // every recomposition.
        Text(remember(title) { simplifyName(title) },
            color = LorrizaAppTheme.colors.textColorDark,
            modifier = Modifier.weight(1f),
            softWrap = false,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.semiBold.small)
        Column(horizontalAlignment = Alignment.End) {
            Text(shownRupees(collectedMix.second.paid),
                color = LorrizaAppTheme.colors.attendanceStatusPresent,
                textAlign = TextAlign.End, softWrap = false, style = LorrizaAppTheme.textStyles.semiBold.small)
            // The due line appears only when pending paise is above zero, so a group with nothing
            // pending shows the collected amount alone.
            if (collectedMix.second.pendingPaise > 0) Text(
                stringResource(Res.string.Amount_due_paise, shownRupees(collectedMix.second.pendingPaise)),
                color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                textAlign = TextAlign.End,
                softWrap = false,
                style = LorrizaAppTheme.textStyles.normal.extraSmall)
        }
    }
}
