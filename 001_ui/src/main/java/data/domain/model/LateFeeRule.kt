/*
 * Computes a late fee: days past due, minus grace days, drive one of four modes, and an optional
 * cap bounds the result.
 */
package data.domain.model

import data.localDb.enumPackage.LateFeeMode
import kotlinx.datetime.LocalDate
import kotlinx.datetime.daysUntil

data class LateFeeRule(
    val lateFeeRuleId: Int?,
    val mode: LateFeeMode,
    val amount: Double,
    val percent: Double,
    val graceDays: Int,
    val maxCap: Double?,
    val slabs: List<LateFeeSlab>,
    val lastModified: Long,
) {
    /**
     * Computes the late fee for [dueAmount] past [dueDate] as of [today]. Applies
     * the grace period, the chosen mode, then the cap.
     */
    fun computeFor(dueDate: LocalDate, dueAmount: Double, today: LocalDate): Double {
        if (dueAmount <= 0.0) return 0.0
        // Due on the 1st, today the 10th, graceDays 3: daysLate is 6; a today before dueDate gives
        // a negative value.
        val daysLate = dueDate.daysUntil(today) - graceDays
        if (daysLate <= 0) return 0.0
        val raw = when (mode) {
            LateFeeMode.FLAT -> amount
            LateFeeMode.PER_DAY -> amount * daysLate
            LateFeeMode.PERCENT_ONCE -> dueAmount * percent / 100.0
            // The first slab with daysLate in its inclusive range wins; a null toDay leaves the
            // range open.
            LateFeeMode.SLAB -> {
                slabs
                    .firstOrNull { daysLate >= it.fromDay && (it.toDay == null || daysLate <= it.toDay) }
                    ?.amount ?: 0.0
            }
        }
        // PER_DAY amount 10 over 6 days gives 60, cut to 50 when maxCap is 50.
        return maxCap?.let { minOf(raw, it) } ?: raw
    }
}
