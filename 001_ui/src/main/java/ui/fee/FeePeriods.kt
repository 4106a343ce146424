package ui.fee

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus

object FeePeriods {

    /** Months covered by one period for a given fee type. */
    fun months(type: FeeType?): Int = when (type) {
        FeeType.Quarterly -> 3
        else -> 1
    }

    /**
     * First [count] periods starting at [from]. Period i covers [start, end], where all
     * starts fall on the same anchor day-of-month as [from] (real calendar months) and
     * consecutive periods are contiguous.
     */
    fun build(from: LocalDate, count: Int, months: Int): List<Pair<LocalDate, LocalDate>> =
        (0 until count.coerceAtLeast(1)).map { i ->
            val start = from.plus(DatePeriod(months = i * months))
            // Ends come from from, not start, so monthly from Jan 31 gives Feb 28–Mar 30, then Mar
            // 31 onward without drift.
            val end = from.plus(DatePeriod(months = (i + 1) * months)).minus(DatePeriod(days = 1))
            start to end
        }

    /** Smallest period count whose last period ends on or after [to] (or 1 if no end date). */
    fun countTo(from: LocalDate, to: LocalDate?, months: Int): Int {
        if (to == null) return 1
        var c = 1
        // Capped at 120 periods, so a far end date yields 120; one within the first period yields
        // 1.
        while (c < 120 && build(from, c, months).last().second < to) c++
        return c
    }
}
