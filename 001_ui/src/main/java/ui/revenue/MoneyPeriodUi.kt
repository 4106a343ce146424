/*
 * Builds the period controls for the Money screens: a phrase for use in sentences, a chip that
 * opens a period chooser, and a From/To range picker with preset chips. All three read a
 * MoneyWindow (a period plus from and to dates) and never change it themselves. Every change goes
 * out through callbacks, so the caller owns the window and must pass back a new one before the
 * labels and highlighted choices update. The only state kept here is whether a dialog or sheet is
 * showing, held with remember.
 */
package ui.revenue

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ftab_in_month
import lorriza.composeapp.generated.resources.ftab_in_today
import lorriza.composeapp.generated.resources.ftab_in_week
import lorriza.composeapp.generated.resources.ftab_period_month
import lorriza.composeapp.generated.resources.ftab_period_today
import lorriza.composeapp.generated.resources.rev_dates
import lorriza.composeapp.generated.resources.rev_from
import lorriza.composeapp.generated.resources.rev_in_dates
import lorriza.composeapp.generated.resources.rev_last_3
import lorriza.composeapp.generated.resources.rev_last_month
import lorriza.composeapp.generated.resources.rev_period_week
import lorriza.composeapp.generated.resources.rev_this_year
import lorriza.composeapp.generated.resources.rev_to
import lorriza.composeapp.generated.resources.uxf3_period_title
import ui.common.DatePickerDialog
import ui.fee.ChoiceSheet
import ui.kit.KitChip
import ui.kit.KitIconChip
import ui.kit.dayLabel
import ui.kit.monthShort
import ui.theme.LorrizaAppTheme

/** The window's period as a phrase for use inside a sentence. */
@Composable
fun periodPhrase(window: MoneyWindow): String = when (window.period) {
    // Today, Week and Month return fixed phrases and ignore the window's dates; only Dates formats
    // from and to.
    MoneyPeriod.Today -> stringResource(Res.string.ftab_in_today)
    MoneyPeriod.Week -> stringResource(Res.string.ftab_in_week)
    MoneyPeriod.Month -> stringResource(Res.string.ftab_in_month)
    MoneyPeriod.Dates -> stringResource(
        Res.string.rev_in_dates, dayLabel(window.from), dayLabel(window.to)
    )
}

/**
 * The period control for the Money screens: a chip that opens a list chooser.
 * Today / Week / Month go through [onPeriod]; "Last month" is offered when both [today] and
 * [onRange] are supplied and reports its range through [onRange]; the date range entry calls [onDates].
 */
@Composable
fun PeriodChip(
    window: MoneyWindow,
    onPeriod: (MoneyPeriod) -> Unit,
    onDates: () -> Unit,
    today: LocalDate? = null,
    onRange: ((LocalDate, LocalDate) -> Unit)? = null,
) {
    val label = when (window.period) {
        MoneyPeriod.Today -> stringResource(Res.string.ftab_period_today)
        MoneyPeriod.Week -> stringResource(Res.string.rev_period_week)
        // The Month label is taken from window.from's month alone, so the chip names the month in
        // which the window starts.
        MoneyPeriod.Month -> monthShort(window.from.month)
        MoneyPeriod.Dates -> "${dayLabel(window.from)} – ${dayLabel(window.to)}"
    }
    // True shows the chooser sheet below; dismissing the sheet and picking an option both set it
    // back to false.
    val open = remember { mutableStateOf(false) }

    KitIconChip(icon = Icons.Outlined.CalendarMonth, text = label, selected = true, onClick = { open.value = true })

    if (open.value) {
        // The previous calendar month, listed right after the month option.
        val lastMonth = today?.let { MoneyWindow.lastMonth(it) }
        // Each entry pairs a label with its action. The order here must match the fixed indices
        // used by selected below.
        val options = buildList {
            add(stringResource(Res.string.ftab_period_today) to { onPeriod(MoneyPeriod.Today) })
            add(stringResource(Res.string.rev_period_week) to { onPeriod(MoneyPeriod.Week) })
            add(stringResource(Res.string.ftab_period_month) to { onPeriod(MoneyPeriod.Month) })
            // The "Last month" row is added only when both today and onRange are given. Without
            // it, the Dates entry sits at index 3 instead of 4.
            if (lastMonth != null && onRange != null) {
                add(stringResource(Res.string.rev_last_month) to { onRange(lastMonth.from, lastMonth.to) })
            }
            add(stringResource(Res.string.rev_dates) to onDates)
        }
        // The last-month match is tested first, so a window equal to last month's range highlights
        // index 3 rather than Dates. A Dates window that matches no preset falls to lastIndex,
        // which is 4 with the extra row and 3 without it.
        val selected = when {
            lastMonth != null && window == lastMonth -> 3
            window.period == MoneyPeriod.Today -> 0
            window.period == MoneyPeriod.Week -> 1
            window.period == MoneyPeriod.Month -> 2
            else -> options.lastIndex
        }
        // The sheet receives only the labels and reports back an index, which is used to look up
        // the paired action.
        ChoiceSheet(
            title = stringResource(Res.string.uxf3_period_title),
            options = options.map { it.first },
            selected = selected,
            onDismiss = { open.value = false },
        ) { i ->
            open.value = false
            // Runs the chosen entry's action after the sheet has already been marked closed.
            options[i].second()
        }
    }
}

/**
 * The custom range picker: From / To boxes that open a date dialog, plus quick chips for last month,
 * the last three months and the financial year.
 */
@Composable
fun MoneyDatesPicker(
    window: MoneyWindow,
    today: LocalDate,
    onDates: (from: LocalDate, to: LocalDate) -> Unit,
) {
    // Null means no dialog is showing. A non-null value both opens the dialog and records which
    // end of the range is being edited.
    val picking = remember { mutableStateOf<Boolean?>(null) } // true = From, false = To
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            DateBox(stringResource(Res.string.rev_from), window.from) { picking.value = true }
            DateBox(stringResource(Res.string.rev_to), window.to) { picking.value = false }
        }
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each preset range is recomputed from today on every composition. Its chip is
            // highlighted only when the current window equals it, and tapping it sends that
            // range's from and to through onDates.
            val lastMonth = MoneyWindow.lastMonth(today)
            KitChip(
                text = stringResource(Res.string.rev_last_month),
                selected = window == lastMonth,
            ) { onDates(lastMonth.from, lastMonth.to) }
            val lastThree = MoneyWindow.lastThreeMonths(today)
            KitChip(
                text = stringResource(Res.string.rev_last_3),
                selected = window == lastThree,
            ) { onDates(lastThree.from, lastThree.to) }
            val year = MoneyWindow.financialYear(today)
            KitChip(
                text = stringResource(Res.string.rev_this_year),
                selected = window == year,
            ) { onDates(year.from, year.to) }
        }
    }
    // The dialog opens on the current date of whichever end is being edited, and closes on dismiss
    // or after a pick.
    picking.value?.let { isFrom ->
        DatePickerDialog(
            defaultDate = if (isFrom) window.from else window.to,
            onDismissRequest = { picking.value = null },
        ) { date: LocalDate ->
            picking.value = null
            // Only the edited end is replaced; the other end is carried over unchanged from the
            // current window.
            if (isFrom) onDates(date, window.to) else onDates(window.from, date)
        }
    }
}

/**
 * Declared on RowScope so that weight(1f) can split the row evenly between the From and To boxes.
 */
@Composable
private fun RowScope.DateBox(label: String, date: LocalDate, onClick: () -> Unit) {
    // The clip comes before clickable, so the touch feedback stays inside the same rounded corners
    // as the border.
    Column(
        modifier = Modifier
            .weight(1f)
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, LorrizaAppTheme.colors.overlayDark10, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // The small light caption sits above the darker, larger date, which is formatted by the
        // same dayLabel used in the chip.
        Text(label, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
        Text(
            dayLabel(date),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.medium.small,
        )
    }
}
