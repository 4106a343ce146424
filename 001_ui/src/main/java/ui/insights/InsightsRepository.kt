/*
 * Shared helpers for the insights code: localized short month and weekday name tables, conversion
 * between calendar dates and the database's day values, percentage and rounding math, one-argument
 * string templates, and a check of whether a relation is active on a date. Day values are epoch
 * seconds at local midnight in the system zone, so storing and reading back only give the same
 * date when both use the same zone.
 */
package ui.insights

import data.localDb.dao.InsightRelationRow
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.Month
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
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
import kotlin.math.roundToInt

/** Short month names. */
internal val MONTH_SHORT = mapOf(
    Month.JANUARY to Res.string.insights_month_jan, Month.FEBRUARY to Res.string.insights_month_feb,
    Month.MARCH to Res.string.insights_month_mar, Month.APRIL to Res.string.insights_month_apr,
    Month.MAY to Res.string.insights_month_may, Month.JUNE to Res.string.insights_month_jun,
    Month.JULY to Res.string.insights_month_jul, Month.AUGUST to Res.string.insights_month_aug,
    Month.SEPTEMBER to Res.string.insights_month_sep, Month.OCTOBER to Res.string.insights_month_oct,
    Month.NOVEMBER to Res.string.insights_month_nov, Month.DECEMBER to Res.string.insights_month_dec,
)

/**
 * Weekday short names reuse the academics day strings and are keyed by DayOfWeek.
 */
internal val WEEKDAY_SHORT = mapOf(
    DayOfWeek.MONDAY to Res.string.academics_day_mon, DayOfWeek.TUESDAY to Res.string.academics_day_tue,
    DayOfWeek.WEDNESDAY to Res.string.academics_day_wed, DayOfWeek.THURSDAY to Res.string.academics_day_thu,
    DayOfWeek.FRIDAY to Res.string.academics_day_fri, DayOfWeek.SATURDAY to Res.string.academics_day_sat,
    DayOfWeek.SUNDAY to Res.string.academics_day_sun,
)

/** Substitution sentinel for positional string resources. */
private const val ARG = "\u0000"

/**
 * This getter reads the system zone again on every access, so a zone change affects every later
 * dbDay and dbDayToDate call.
 */
private val tz: TimeZone
    get() = TimeZone.currentSystemDefault()

/** Day as stored in the database: epoch seconds at local start of day. */
fun LocalDate.dbDay(): Long = atStartOfDayIn(tz).epochSeconds

/**
 * Inverse of dbDay: it reads the seconds back as a local date-time in the same zone and keeps only
 * the date.
 */
fun Long.dbDayToDate(): LocalDate = Instant.fromEpochSeconds(this).toLocalDateTime(tz).date

/**
 * Keeps the year and month and sets the day to 1.
 */
internal fun LocalDate.monthStart(): LocalDate = LocalDate(year, month.number, 1)

/** Sortable key: months since year 0. */
private fun LocalDate.monthKey(): Int = year * 12 + (month.number - 1)

/**
 * Returns null when whole is zero or negative, so callers never divide by zero; for example,
 * pct(3, 8) is 37.5.
 */
internal fun pct(part: Int, whole: Int): Double? = if (whole > 0) part * 100.0 / whole else null

/**
 * Rounds to one decimal place; for example, 37.46 becomes 374.6, rounds to 375 and ends as 37.5.
 */
internal fun Double.oneDecimal(): Double = (this * 10).roundToInt() / 10.0

/**
 * For example, 37.5 becomes "38%", because roundToInt rounds halves up.
 */
private fun Double.asPercent(): String = "${roundToInt()}%"

/** Loads [res] once and returns a formatter that fills its single argument. */
internal suspend fun template(res: StringResource): (Any) -> String {
    // The resource is fetched once, with the sentinel passed as its only argument, so the sentinel
    // marks where the value goes.
    val t = getString(res, ARG)
    // Each call replaces every sentinel in the loaded text with the argument's toString.
    return { t.replace(ARG, it.toString()) }
}

/** True when the relation has started by [day] and has not ended before it. */
internal fun InsightRelationRow.isOpenOn(day: LocalDate): Boolean {
    val join = joinDate.dbDayToDate()
    val end = endDate?.dbDayToDate()
    // Both ends are inclusive: a relation whose end date equals day is still open, and a null end
    // means it has not ended.
    return join <= day && (end == null || end >= day)
}
