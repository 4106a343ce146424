package ui.staff

/**
 * Paid leave over one period: the leave days and the paid ones, the pay
 * credited for the paid days ([credit]) and cut for the rest ([cut]), both as
 * positive numbers, and the days left and used in the last bucket.
 */
data class PaidLeave(
    val leaveDays: Double,
    val paidDays: Double,   // covered by the bucket's allowance
    val credit: Double,
    val cut: Double,
    val left: Double,
    val used: Double,       // days used in the bucket holding the period's end
    val allowance: LeaveAllowance
) {
    /**
     * Unpaid leave days, floored at zero so this never goes negative.
     */
    val cutDays: Double
        get() = (leaveDays - paidDays).coerceAtLeast(0.0)
}
