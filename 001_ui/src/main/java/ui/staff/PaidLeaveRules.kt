package ui.staff

import data.domain.model.FeatureConfig
import data.domain.model.Staff
import data.domain.model.StaffAttendance
import data.localDb.enumPackage.SalaryType
import data.localDb.enumPackage.StaffAttendanceStatus
import kotlinx.datetime.LocalDate
import kotlinx.datetime.Month
import utils.getMonthMaxDays

/**
 * Pure paid-leave math. No UI, no repos.
 */
object PaidLeaveRules {

    /**
     * Null or anything but "YEAR", in any case, means MONTH.
     */
    fun perOf(s: String?): LeavePer =
        if (s.equals("YEAR", ignoreCase = true)) LeavePer.YEAR else LeavePer.MONTH

    /**
     * null when paid leave is off, the person is paid hourly or has no salary,
     * or the days come to zero. The per-person fields fall back to the shop
     * defaults when they're not set.
     */
    fun allowanceFor(staff: Staff, cfg: FeatureConfig): LeaveAllowance? {
        if (!cfg.staffPaidLeaveEnabled) return null
        if (staff.salaryType == SalaryType.Hourly || staff.salary <= 0) return null
        val days = staff.paidLeaveDays ?: cfg.staffPaidLeaveDays
        // The person's own period counts only with their own day count. Otherwise both come from
        // the shop.
        val per = if (staff.paidLeaveDays != null) {
            perOf(staff.paidLeavePer ?: cfg.staffPaidLeavePer)
        } else {
            perOf(cfg.staffPaidLeavePer)
        }
        if (days <= 0) return null
        return LeaveAllowance(days, per)
    }

    /** The first day of the window containing [d]. Monthly: the 1st. Yearly: 1 April. */
    fun bucketStart(d: LocalDate, per: LeavePer): LocalDate = when (per) {
        LeavePer.MONTH -> LocalDate(d.year, d.month, 1)
        // January to March belong to the window that opened the previous April.
        LeavePer.YEAR -> LocalDate(if (d.month >= Month.APRIL) d.year else d.year - 1, Month.APRIL, 1)
    }

    fun units(a: StaffAttendance): Double = when (a.attendanceStatus) {
        // A half day uses half an allowance day.
        StaffAttendanceStatus.Absent -> 1.0
        StaffAttendanceStatus.HalfDay -> 0.5
        else -> 0.0
    }

    /** A day's pay, by how this person is paid. Hourly has no "a day" to give back. */
    fun dayRate(d: LocalDate, salaryType: SalaryType, salary: Double): Double = when (salaryType) {
        // Spread over that month's days: 30000 in a 30-day month gives 1000 a day.
        SalaryType.Monthly -> salary / d.month.getMonthMaxDays(d.year)
        SalaryType.Daily -> salary
        SalaryType.Hourly -> 0.0
    }

    /**
     * Walk the marks oldest first. Only the days from [p]'s start count toward
     * pay; earlier days in the same bucket only use up its balance.
     */
    fun forPeriod(
        marks: List<StaffAttendance>,
        salaryType: SalaryType,
        salary: Double,
        a: LeaveAllowance,
        p: PayPeriod
    ): PaidLeave {
        // Start at the window holding the period start, so earlier leave in that window still uses
        // up its balance.
        val start = bucketStart(p.from, a.per)
        val used = HashMap<LocalDate, Double>()
        var leave = 0.0; var paid = 0.0; var credit = 0.0; var cut = 0.0
        marks.asSequence()
            .filter { it.attendanceDate in start..p.to && units(it) > 0.0 }
            // A date never takes two leave days.
            .distinctBy { it.attendanceDate }
            .sortedBy { it.attendanceDate }
            .forEach { m ->
                val u = units(m)
                val b = bucketStart(m.attendanceDate, a.per)
                val before = used[b] ?: 0.0
                // With 2 days allowed and 1.5 already used, a full absence is 0.5 paid and 0.5
                // cut.
                val take = minOf(u, (a.days - before).coerceAtLeast(0.0))
                // The full day counts as used even when unpaid, so later days see the balance
                // spent.
                used[b] = before + u
                if (m.attendanceDate >= p.from) {
                    leave += u; paid += take
                    val r = dayRate(m.attendanceDate, salaryType, salary)
                    credit += take * r
                    cut += (u - take) * r
                }
            }
        // Left and used are for the window holding the period's end only.
        val last = used[bucketStart(p.to, a.per)] ?: 0.0
        return PaidLeave(leave, paid, credit, cut, (a.days - last).coerceAtLeast(0.0), last, a)
    }

    fun current(
        marks: List<StaffAttendance>,
        salaryType: SalaryType,
        salary: Double,
        a: LeaveAllowance,
        today: LocalDate
    ): PaidLeave = forPeriod(marks, salaryType, salary, a, PayPeriod(bucketStart(today, a.per), today))

    /**
     * Whole numbers print without ".0": 2.0 gives "2", while 1.5 stays "1.5".
     */
    fun daysText(d: Double): String = if (d % 1.0 == 0.0) d.toLong().toString() else "$d"

}
