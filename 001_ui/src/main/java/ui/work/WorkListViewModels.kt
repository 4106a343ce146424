/*
 * Turns a period preset into a from/to date pair: rangeOf sends ThisMonth and LastMonth through
 * monthOf, and treats every other preset as the 30 days ending today.
 */
package ui.work

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus

private const val REMARK_SAVE_DELAY_MS = 800L

/** First and last day of the month containing [day]. */
internal fun monthOf(day: LocalDate): Pair<LocalDate, LocalDate> {
    val first = LocalDate(day.year, day.month, 1)
    // Stepping to the next month's first day and back one day lets the library supply each month's
    // length.
    val last = first.plus(DatePeriod(months = 1)).minus(DatePeriod(days = 1))
    return first to last
}

internal fun rangeOf(period: WorkPeriod, today: LocalDate): Pair<LocalDate, LocalDate> = when (period) {
    WorkPeriod.ThisMonth -> monthOf(today)
    WorkPeriod.LastMonth -> monthOf(today.minus(DatePeriod(months = 1)))
    else -> today.minus(DatePeriod(days = 30)) to today
}
