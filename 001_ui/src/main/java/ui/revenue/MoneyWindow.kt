package ui.revenue

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus

/** An inclusive [from]..[to] window plus which [period] produced it. */
data class MoneyWindow(val period: MoneyPeriod, val from: LocalDate, val to: LocalDate) {
    companion object {
        /** The window for a named [period], relative to the given [today]. */
        fun of(period: MoneyPeriod, today: LocalDate): MoneyWindow = when (period) {
            MoneyPeriod.Today -> MoneyWindow(period, today, today)
            // Seven days inclusive of today: on the 10th the window is the 4th to the 10th.
            MoneyPeriod.Week -> MoneyWindow(period, today.minus(DatePeriod(days = 6)), today)
            // Dates has no preset of its own and falls back to the current month.
            MoneyPeriod.Month, MoneyPeriod.Dates -> MoneyWindow(
                MoneyPeriod.Month,
                LocalDate(today.year, today.month, 1),
                today,
            )
        }

        /** An explicit range, ordered so that from is never after to. */
        fun dates(from: LocalDate, to: LocalDate): MoneyWindow =
            if (from <= to) MoneyWindow(MoneyPeriod.Dates, from, to)
            else MoneyWindow(MoneyPeriod.Dates, to, from)

        /** Financial year: April 1 of the reference year to [today]. */
        fun financialYear(today: LocalDate): MoneyWindow {
            // Before April the financial year began the previous April, so a February date starts
            // at April 1 of the prior year.
            val startYear = if (today.monthNumber >= 4) today.year else today.year - 1
            return dates(LocalDate(startYear, 4, 1), today)
        }

        /** The previous calendar month. */
        fun lastMonth(today: LocalDate): MoneyWindow {
            // Stepping back a month from the 1st always lands on a valid 1st, and January rolls
            // back into December of the prior year.
            val first = LocalDate(today.year, today.month, 1).minus(DatePeriod(months = 1))
            // The day before this month's 1st is the previous month's last day, whatever its
            // length.
            return dates(first, LocalDate(today.year, today.month, 1).minus(DatePeriod(days = 1)))
        }

        /** The last 3 calendar months, this one included. */
        fun lastThreeMonths(today: LocalDate): MoneyWindow =
            dates(LocalDate(today.year, today.month, 1).minus(DatePeriod(months = 2)), today)
    }
}
