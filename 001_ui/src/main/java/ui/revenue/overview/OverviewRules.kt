package ui.revenue.overview

import kotlinx.datetime.*

/**
 * The money math for the overview, kept in one place.
 *
 * The headline figure and the bars both build from the same pair of sums,
 * so the numbers above and below always agree.
 *
 * The filters decide which slices of money count:
 * - "seeIn" / "incomeOn" – fees, plus other income when it is switched on.
 * - "seeExpenses" / "seeSalaries" – which of the two outflows count.
 * - The net figure needs all three, because it takes money back out.
 */
object OverviewRules {

    /** The net figure subtracts, so it needs every side of the money. */
    fun seesNet(s: OverviewUiState): Boolean =
        s.seeIn && s.seeExpenses && s.seeSalaries

    /** Whether any outflow is shown at all. */
    fun seesOut(s: OverviewUiState): Boolean =
        s.seeExpenses || s.seeSalaries

    /** The money in for one day after the filters; other income only counts when money in is shown. */
    fun moneyIn(s: OverviewUiState, d: MoneyDay): Double =
        if (!s.seeIn) 0.0 else d.fees + (if (s.incomeOn) d.otherIncome else 0.0)

    /** The money out for one day after the filters: expenses and salaries, each behind its own toggle. */
    fun moneyOut(s: OverviewUiState, d: MoneyDay): Double =
        (if (s.seeExpenses) d.expenses else 0.0) + (if (s.seeSalaries) d.salaries else 0.0)

    /**
     * The totals for a range of days, both sides from the same slices.
     * Either bound may be left open.
     */
    fun totals(s: OverviewUiState, from: LocalDate? = null, to: LocalDate? = null): MoneyTotals {
        // Both bounds are inclusive. A day on either bound counts.
        var cashIn = 0.0
        var cashOut = 0.0
        s.days.forEach { d ->
            if (from != null && d.date < from) return@forEach
            if (to != null && d.date > to) return@forEach
            cashIn += moneyIn(s, d)
            cashOut += moneyOut(s, d)
        }
        return MoneyTotals(cashIn, cashOut)
    }

    /** The last day of a month, for a first-of-month date. */
    fun monthEnd(first: LocalDate): LocalDate =
        first.plus(DatePeriod(months = 1)).minus(DatePeriod(days = 1))

    /** The totals for the month that starts on the given date. */
    fun monthTotals(s: OverviewUiState, first: LocalDate = s.month): MoneyTotals =
        totals(s, first, monthEnd(first))

    /** The first month of the rolling 12-month window that ends at the current one. */
    fun yearStart(s: OverviewUiState): LocalDate =
        s.month.minus(DatePeriod(months = 11))

    /**
     * The summary for the period on screen: the month on the days scale,
     * otherwise the rolling 12 months behind the chart.
     */
    fun periodTotals(s: OverviewUiState): MoneyTotals =
        if (s.scale == OverviewScale.Days) monthTotals(s)
        else totals(s, yearStart(s), monthEnd(s.month))

    /** The summary for the period just before the one on screen. */
    fun previousTotals(s: OverviewUiState): MoneyTotals =
        if (s.scale == OverviewScale.Days) monthTotals(s, s.month.minus(DatePeriod(months = 1)))
        else {
            // The same twelve months, shifted back by a year.
            val previousYear = yearStart(s).minus(DatePeriod(months = 12))
            // The earlier window ends the day before yearStart, so the two spans never overlap. If
            // the month on screen is M, it runs from M-23 through the last day of M-12.
            totals(s, previousYear, yearStart(s).minus(DatePeriod(days = 1)))
        }

    /**
     * Percentage change, rounded to a whole percent; null when there is nothing
     * to compare against.
     */
    fun change(now: Double, before: Double): Int? =
        if (before <= 0.0) null
        else kotlin.math.round((now - before) * 100 / before).toInt()

    /**
     * The bars under the headline figure. Every bar, empty ones included.
     *
     * - Days scale: one bar per day of the month on screen, labelled with the day number.
     * - Months scale: the rolling 12 months up to the current one.
     */
    fun bars(s: OverviewUiState, label: (LocalDate) -> String): List<MoneyBar> =
        if (s.scale == OverviewScale.Days) dayBars(s)
        else monthBars(s, label)

    // There is one bar for every calendar day of s.month, from the 1st to monthEnd. A day with no
    // entry still gets a bar with zero totals. Several entries on one date are summed into one
    // bar.
    fun dayBars(s: OverviewUiState): List<MoneyBar> {
        val end = monthEnd(s.month)
        // Days are filtered and grouped once, so each calendar day below is a single map lookup.
        val byDay = s.days.filter { it.date >= s.month && it.date <= end }.groupBy { it.date }
        return generateSequence(s.month) { it.plus(DatePeriod(days = 1)) }
            .takeWhile { it <= end }
            .map { day ->
                val slice = byDay[day].orEmpty()
                // The label is the day of the month, 1 to 31, without padding.
                MoneyBar(day, day.day.toString(), MoneyTotals(slice.sumOf { moneyIn(s, it) }, slice.sumOf { moneyOut(s, it) }))
            }
            .toList()
    }

    fun monthBars(s: OverviewUiState, label: (LocalDate) -> String): List<MoneyBar> =
        (0 until 12).map { i ->
            val first = yearStart(s).plus(DatePeriod(months = i))
            // Each bar is a full monthTotals, so on the Months scale the twelve bars add up to
            // periodTotals.
            MoneyBar(first, label(first), monthTotals(s, first))
        }

    /**
     * Whether the period on screen can step by the given number of months.
     * It cannot step past today's month, nor before the month of the earliest money.
     */
    fun canMove(s: OverviewUiState, by: Int): Boolean {
        // This comparison only lines up if s.month is a first-of-month date, like both bounds
        // below.
        val target = s.month.plus(DatePeriod(months = by))
        val thisMonth = LocalDate(s.today.year, s.today.month, 1)
        // With no money at all, the lower bound falls back to today's month, so stepping back is
        // never allowed.
        val first = s.days.minByOrNull { it.date }
            ?.let { LocalDate(it.date.year, it.date.month, 1) } ?: thisMonth
        return target <= thisMonth && target >= first
    }
}
