package ui.staff

import data.domain.model.Salary
import data.domain.model.StaffAttendance
import data.localDb.enumPackage.StaffAttendanceStatus
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import kotlin.ranges.coerceAtLeast

/**
 * Pay & attendance rules: SUM of attendanceDaySalaryAmount between period bounds,
 * minus paidAmount.
 */
object StaffProfileRules {

    fun month(marks: List<StaffAttendance>): StaffMonth = StaffMonth(
        marks.count { it.attendanceStatus == StaffAttendanceStatus.Present },
        marks.count { it.attendanceStatus == StaffAttendanceStatus.HalfDay },
        marks.count { it.attendanceStatus == StaffAttendanceStatus.Absent },
        marks.count { it.attendanceStatus == StaffAttendanceStatus.Holiday },
        marks.sumOf { it.workHours },
        marks.sumOf { it.attendanceDaySalaryAmount },
        marks.sumOf { it.attendanceDayBonusAmount },
        marks.sumOf { it.attendanceDayDeductionAmount },
    )

    fun firstOf(d: LocalDate): LocalDate = LocalDate(d.year, d.month, 1)

    /** The previous calendar month. */
    fun lastMonth(today: LocalDate): PayPeriod {
        val first = firstOf(today).minus(DatePeriod(months = 1))
        // The day before this month's first is last month's final day, whatever its length.
        return PayPeriod(first, firstOf(today).minus(DatePeriod(days = 1)))
    }

    fun thisMonthSoFar(today: LocalDate): PayPeriod = PayPeriod(firstOf(today), today)

    /**
     * A salary record counts in full if its range overlaps the period at all, with both ends
     * inclusive.
     */
    fun paidFor(salaries: List<Salary>, p: PayPeriod): Double =
        salaries.filter { it.startDate <= p.to && it.endDate >= p.from }.sumOf { it.paidAmount }

    /** Default period: last month if nothing has been paid for it yet, else this month so far. */
    fun defaultPeriod(salaries: List<Salary>, today: LocalDate): PayPeriod {
        val last = lastMonth(today)
        // Last month stays the default until some payment overlapping it is recorded.
        return if (paidFor(salaries, last) <= 0.0) last else thisMonthSoFar(today)
    }

    /**
     * To pay = what they earned in [p] + paid-leave credit they're owed − anything already paid.
     * [paidLeaveCredit] is passed in.
     */
    fun toPay(marks: List<StaffAttendance>, salaries: List<Salary>, p: PayPeriod, paidLeaveCredit: Double = 0.0): Double {
        val worked = marks.filter { it.attendanceDate >= p.from && it.attendanceDate <= p.to }
            .sumOf { it.attendanceDaySalaryAmount }
        // The result is clamped at zero, so an overpayment shows as nothing to pay rather than a
        // negative amount.
        return (worked + paidLeaveCredit - paidFor(salaries, p)).coerceAtLeast(0.0)
    }

    // --- Clock stats (from check-in/out instants) --------------------------------

    /** Minutes since local midnight for an epoch-seconds instant, in [tz]. */
    fun clockMinutes(epochSeconds: Long, tz: TimeZone = TimeZone.currentSystemDefault()): Int {
        val t = Instant.fromEpochSeconds(epochSeconds).toLocalDateTime(tz)
        return t.hour * 60 + t.minute
    }

    fun minutesIn(a: StaffAttendance): Int? {
        val i = a.checkInTime ?: return null
        val o = a.checkOutTime ?: return null
        // A check-out at or before check-in yields null, so that shift is left out of the span
        // stats; whole minutes are truncated, so 5399 seconds gives 89.
        return if (o > i) ((o - i) / 60).toInt() else null
    }

    /** Summarises check-in times and shift lengths. */
    fun checkIns(marks: List<StaffAttendance>, tz: TimeZone = TimeZone.currentSystemDefault()): CheckIns {
        val ins = marks.mapNotNull { it.checkInTime }.map { clockMinutes(it, tz) }.sorted()
        val spans = marks.mapNotNull { minutesIn(it) }
        return CheckIns(
            ins.size,
            if (ins.isEmpty()) null else ins[ins.size / 2],          // median
            if (spans.isEmpty()) null else spans.sum() / spans.size,
            spans.sum(),
        )
    }

    /** Last [months] months, oldest → newest. */
    fun history(marks: List<StaffAttendance>, today: LocalDate, months: Int = 6): List<Pair<LocalDate, StaffMonth>> =
        (months - 1 downTo 0).map { back ->
            val m = firstOf(today).plus(DatePeriod(months = -back))
            m to month(marks.filter { it.attendanceDate.year == m.year && it.attendanceDate.month == m.month })
        }
}
