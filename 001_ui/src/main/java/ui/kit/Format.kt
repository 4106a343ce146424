/*
 * Formats dates, money, weekdays, clock times and fee periods into display strings for the UI.
 * Date and weekday labels look up localized names through string resources, so most of them are
 * @Composable and must be called during composition. The money helpers read the currency symbol
 * from CurrencyString each time they run. LocalMoneyHidden lets a subtree mask amounts:
 * shownRupees reads it and returns the bulleted placeholder instead of the figure.
 */
package ui.kit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AttachMoney
import androidx.compose.material.icons.outlined.CurrencyPound
import androidx.compose.material.icons.outlined.CurrencyRupee
import androidx.compose.material.icons.outlined.CurrencyYen
import androidx.compose.material.icons.outlined.Euro
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.vector.ImageVector

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.Month
import kotlinx.datetime.daysUntil
import kotlinx.datetime.plus

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_day_fri
import lorriza.composeapp.generated.resources.academics_day_mon
import lorriza.composeapp.generated.resources.academics_day_sat
import lorriza.composeapp.generated.resources.academics_day_sun
import lorriza.composeapp.generated.resources.academics_day_thu
import lorriza.composeapp.generated.resources.academics_day_tue
import lorriza.composeapp.generated.resources.academics_day_wed
import lorriza.composeapp.generated.resources.insights_month_apr
import lorriza.composeapp.generated.resources.insights_month_aug
import lorriza.composeapp.generated.resources.insights_month_dec
import lorriza.composeapp.generated.resources.insights_month_feb
import lorriza.composeapp.generated.resources.insights_month_jan
import lorriza.composeapp.generated.resources.insights_month_jul
import lorriza.composeapp.generated.resources.insights_month_jun
import lorriza.composeapp.generated.resources.insights_month_mar
import lorriza.composeapp.generated.resources.insights_month_may
import lorriza.composeapp.generated.resources.insights_month_nov
import lorriza.composeapp.generated.resources.insights_month_oct
import lorriza.composeapp.generated.resources.insights_month_sep
import lorriza.composeapp.generated.resources.today_lower
import lorriza.composeapp.generated.resources.tomorrow
import lorriza.composeapp.generated.resources.yesterday

import ui.timetable.timetableGrid.formatMinutes

import utils.CurrencyString
import utils.formatCurrency
import utils.newLocalDate

/**
 * All twelve months are listed, so getValue in monthShort never throws.
 */
private val MONTH_SHORT: Map<Month, StringResource> = mapOf(
  Month.JANUARY to Res.string.insights_month_jan,
  Month.FEBRUARY to Res.string.insights_month_feb,
  Month.MARCH to Res.string.insights_month_mar,
  Month.APRIL to Res.string.insights_month_apr,
  Month.MAY to Res.string.insights_month_may,
  Month.JUNE to Res.string.insights_month_jun,
  Month.JULY to Res.string.insights_month_jul,
  Month.AUGUST to Res.string.insights_month_aug,
  Month.SEPTEMBER to Res.string.insights_month_sep,
  Month.OCTOBER to Res.string.insights_month_oct,
  Month.NOVEMBER to Res.string.insights_month_nov,
  Month.DECEMBER to Res.string.insights_month_dec,
)

/**
 * Defaults to false, so amounts stay visible unless an ancestor provides true.
 */
val LocalMoneyHidden: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

@Composable
fun dayLabel(date: LocalDate): String {
  // daysUntil(today) is positive for past dates. A date one day before today gives 1
  // ("yesterday"), and one day after gives -1 ("tomorrow"). Every other date falls through to day
  // number plus short month name.
  val diff = date.daysUntil(newLocalDate())
  return when (diff) {
    0 -> stringResource(Res.string.today_lower)
    1 -> stringResource(Res.string.yesterday)
    -1 -> stringResource(Res.string.tomorrow)
    else -> "${date.day} ${monthShort(date.month)}"
  }
}

@Composable
fun monthShort(month: Month): String = stringResource(MONTH_SHORT.getValue(month))

// Bullets stand in for the digits of a hidden amount
val HIDDEN_MONEY: String get() = "${CurrencyString.currency} ••••"

@Composable
fun shownRupees(amount: Double): String =
  if (LocalMoneyHidden.current) HIDDEN_MONEY else rupees(amount)

/**
 * Branches run from largest to smallest. At ten million or more the amount is shown in Cr, and at
 * one hundred thousand or more in L; zero or negative gives "0". For example, 12,340,000 gives
 * 1.234, shown as "1.2 Cr", and 2,500,000 gives "25 L".
 */
fun money(amount: Double): String = CurrencyString.currency + when {
  amount >= 10_000_000 -> "${oneDecimal(amount / 10_000_000)} Cr"
  amount >= 100_000 -> "${oneDecimal(amount / 100_000)} L"
  amount <= 0 -> "0"
  else -> formatCurrency(amount)
}

/**
 * Known symbols map to matching icons, and any other symbol gets the generic payments icon.
 */
val currencyIcon: ImageVector
  get() = when (CurrencyString.currency) {
    "Rs", "₨", "₹", "Rs." -> Icons.Outlined.CurrencyRupee
    "$", "A$", "C$", "S$", "HK$", "NZ$", "US$" -> Icons.Outlined.AttachMoney
    "€" -> Icons.Outlined.Euro
    "£" -> Icons.Outlined.CurrencyPound
    "¥" -> Icons.Outlined.CurrencyYen
    else -> Icons.Outlined.Payments
  }

private fun oneDecimal(v: Double): String {
  // Rounds to tenths and drops a zero decimal. Values of 100 or more never show a decimal. For
  // example, 3.04 gives 30 tenths and prints "3", while 123.4 prints "123".
  val tenths = kotlin.math.round(v * 10).toLong()
  return if (tenths % 10 == 0L || v >= 100) "${tenths / 10}" else "${tenths / 10}.${tenths % 10}"
}

fun Int.grouped(): String = formatCurrency(this)

@Composable
fun weekdayShort(day: DayOfWeek): String = stringResource(
  when (day) {
    // The else branch covers the one remaining day, Sunday.
    DayOfWeek.MONDAY -> Res.string.academics_day_mon
    DayOfWeek.TUESDAY -> Res.string.academics_day_tue
    DayOfWeek.WEDNESDAY -> Res.string.academics_day_wed
    DayOfWeek.THURSDAY -> Res.string.academics_day_thu
    DayOfWeek.FRIDAY -> Res.string.academics_day_fri
    DayOfWeek.SATURDAY -> Res.string.academics_day_sat
    else -> Res.string.academics_day_sun
  }
)

fun clockLabel(minutes: Int): String = formatMinutes(minutes)

// Starts on the 1st of a month and ends on the last day of a month
private fun isCalendarMonths(from: LocalDate, till: LocalDate): Boolean =
  from.day == 1 && till.plus(1, DateTimeUnit.DAY).day == 1

/**
 * An open period with no end date shows only the month when it starts on the 1st. Otherwise it
 * shows day and month.
 */
@Composable
fun feePeriod(from: LocalDate, till: LocalDate?): String = when {
  till == null -> if (from.day == 1) monthShort(from.month)
  else "${from.day} ${monthShort(from.month)}"

  // Month and year must both match, because a month alone would also match the same month in
  // another year.
  isCalendarMonths(from, till) && from.month == till.month && from.year == till.year ->
    monthShort(from.month)

  // Whole-month spans drop day numbers and years, so 1 Jan till 31 Mar reads as a two-month range.
  // Any other span keeps the day numbers.
  isCalendarMonths(from, till) -> "${monthShort(from.month)} – ${monthShort(till.month)}"
  else -> "${from.day} ${monthShort(from.month)} – ${till.day} ${monthShort(till.month)}"
}

@Composable
fun feePaidTill(d: LocalDate): String {
  // Adding one day lands on the 1st only when d is the last day of its month; for example, 28 Feb
  // in a non-leap year becomes 1 Mar. Month-end dates show month and year, and other dates show
  // day and month.
  val isMonthEnd = d.plus(1, DateTimeUnit.DAY).day == 1
  return if (isMonthEnd) "${monthShort(d.month)} ${d.year}" else "${d.day} ${monthShort(d.month)}"
}
