package ui.enrol

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlin.math.floor

/** Fee rules of the join-batch screen. */
internal object JoinBatchRules {
    /**
     * The next due installment of a Monthly or Quarterly fee row; null for other fee types, a
     * non-positive [amount], or when the next period would start after [end].
     *
     * With [partial], [paid] covers whole periods from [start] and its remainder reduces the
     * next installment; otherwise coverage runs through [paidTill] (or starts at [start]).
     * The due date is the period's first day when paid in [advance], else the day after it ends.
     */
    fun nextDue(
        type: FeeType,
        amount: Double,
        start: LocalDate,
        end: LocalDate?,
        advance: Boolean,
        partial: Boolean,
        paid: Double,
        paidTill: LocalDate?,
    ): NextDue? {
        // This also keeps floor(paid / amount) from dividing by zero.
        if (amount <= 0.0) return null
        if (type != FeeType.Monthly && type != FeeType.Quarterly)
            return null
        val spacing = if (type == FeeType.Quarterly) 3 else 1
        val carried =
            if (partial)
                // Whole periods that paid covers. For example, paid 2500 with amount 1000 gives 2.
                floor(paid / amount).toInt()
            else 0
        // Where the next period starts: after the whole periods already paid, the day after
        // the paid-till date, or the start itself.
        val from: LocalDate =
            when {
                // A Quarterly fee with 2 carried periods moves the start 6 months on. paidTill is
                // ignored here.
                partial -> start.plus(DatePeriod(months = carried * spacing))
                paidTill != null -> paidTill.plus(DatePeriod(days = 1))
                else -> start
            }
        // A next period starting after the end date means nothing more is due.
        if (end != null && from > end)
            return null
        // Last day of the period starting at [from].
        val until =
            from
                .plus(DatePeriod(months = spacing))
                .minus(DatePeriod(days = 1))
        // The leftover part payment reduces this installment. With paid 2500 and amount 1000, 500
        // is due.
        val remaining = if (partial) amount - (paid - carried * amount) else amount
        return NextDue(
            amount = remaining,
            on = if (advance) from else until.plus(DatePeriod(days = 1)),
            from = from,
            till = until,
        )
    }
}
