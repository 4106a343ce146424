package ui.attendance.staff

import data.domain.model.StaffAttendance
import data.localDb.enumPackage.SalaryType
import data.localDb.enumPackage.StaffAttendanceStatus
import kotlinx.datetime.LocalDate
import ui.attendance.Corner
import ui.staff.attendance.model.StaffAttendanceUiItem
import utils.getMonthMaxDays
import utils.getNullSafeDouble
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.round

/**
 * Every function returns a new map and never mutates its input. A draft entry never holds the
 * row's stored status, because withStatus drops it and allPresent only adds rows that have no
 * status.
 */
object StaffDraft {

    /** Status shown/saved for an employee; untouched rows keep their earlier status. */
    fun effective(
        item: StaffAttendanceUiItem,
        draft: Map<Int, StaffAttendanceStatus>,
    ): StaffAttendanceStatus? = draft[item.staffId] ?: item.status

    /** Tapping a segment: tapping the mode again returns the row to untouched. */
    fun afterTap(
        item: StaffAttendanceUiItem,
        draft: Map<Int, StaffAttendanceStatus>,
        mode: StaffAttendanceStatus,
    ): Map<Int, StaffAttendanceStatus> =
        if (effective(item, draft) == mode) draft - item.staffId else withStatus(item, draft, mode)

    /**
     * Setting the stored status clears the pending edit instead of staging
     * the stored status again.
     */
    fun withStatus(
        item: StaffAttendanceUiItem,
        draft: Map<Int, StaffAttendanceStatus>,
        status: StaffAttendanceStatus,
    ): Map<Int, StaffAttendanceStatus> =
        if (status == item.status) draft - item.staffId else draft + (item.staffId to status)

    /** Updating hours auto-marks 'present'. */
    fun afterHours(
        item: StaffAttendanceUiItem,
        draft: Map<Int, StaffAttendanceStatus>,
        hours: Double,
    ): Map<Int, StaffAttendanceStatus> {
        val current = effective(item, draft)
        return if (hours > 0.0) {
            // Entering hours only promotes untouched or absent rows. Half day and holiday keep
            // their status.
            if (current == null || current == StaffAttendanceStatus.Absent)
                withStatus(item, draft, StaffAttendanceStatus.Present)
            else draft
        } else {
            // Clearing the hours returns a row without a stored status to
            // untouched; a row with a stored status is marked absent.
            if (item.status == null) draft - item.staffId
            else withStatus(item, draft, StaffAttendanceStatus.Absent)
        }
    }

    /** Plus/minus for hourly entry: first plus is a shortcut to the usual day. */
    fun nextHours(hours: Double, absent: Boolean, usual: Double?, up: Boolean): Double {
        // An absent row's hours count as zero, so plus starts fresh from the usual day or 0.5.
        val base = if (absent) 0.0 else hours
        // With hours at 0 and a usual day of 8, plus jumps straight to 8. Without a usual day it
        // steps to 0.5.
        return if (up && base <= 0.0 && usual != null && usual > 0.0) usual
        else stepHours(base, up)
    }

    /** Status assigned to each grid corner; the top-left corner means untouched. */
    fun cornerStatus(corner: Corner): StaffAttendanceStatus? = when (corner) {
        // Top-left has no status, so tapping it clears the pending edit.
        Corner.TopLeft -> null
        Corner.TopRight -> StaffAttendanceStatus.Present
        Corner.BottomRight -> StaffAttendanceStatus.Absent
        Corner.BottomLeft -> StaffAttendanceStatus.HalfDay
    }

    /** Applies a corner's status; a null status returns the row to untouched. */
    fun afterCornerTap(
        item: StaffAttendanceUiItem,
        draft: Map<Int, StaffAttendanceStatus>,
        to: StaffAttendanceStatus?,
    ): Map<Int, StaffAttendanceStatus> =
        if (to == null) draft - item.staffId else withStatus(item, draft, to)

    /**
     * List-mode target: tapping the status an employee already has (untouched
     * or through a draft) clears the pending edit back to untouched.
     */
    fun listTarget(
        item: StaffAttendanceUiItem,
        draft: Map<Int, StaffAttendanceStatus>,
        status: StaffAttendanceStatus,
    ): StaffAttendanceStatus? =
        if (effective(item, draft) == status) null else status

    /** "Mark remaining as present/absent": only untouched employees receive it. */
    fun rest(
        items: List<StaffAttendanceUiItem>,
        draft: Map<Int, StaffAttendanceStatus>,
        to: StaffAttendanceStatus,
    ): Map<Int, StaffAttendanceStatus> = items
        .filter { effective(it, draft) == null }
        .fold(draft) { acc, item -> withStatus(item, acc, to) }

    /** Number of employees without any status yet. */
    fun restCount(items: List<StaffAttendanceUiItem>, draft: Map<Int, StaffAttendanceStatus>): Int =
        items.count { effective(it, draft) == null }

    /** "Mark all present": stages present for every employee without a status yet. */
    fun allPresent(
        items: List<StaffAttendanceUiItem>,
        draft: Map<Int, StaffAttendanceStatus>,
    ): Map<Int, StaffAttendanceStatus> = draft +
        items.filter { effective(it, draft) == null }.associate { it.staffId to StaffAttendanceStatus.Present }

    /** An employee's item with any pending inline edits applied on top. */
    fun withEdits(
        item: StaffAttendanceUiItem,
        edits: Map<Int, StaffAttendanceUiItem>,
    ): StaffAttendanceUiItem = edits[item.staffId] ?: item

    /**
     * An inline edit is a real change only if it differs from the stored
     * values — retyping the same amount/hours/rate/note is a no-op.
     */
    fun edited(
        item: StaffAttendanceUiItem,
        edits: Map<Int, StaffAttendanceUiItem>,
    ): Boolean {
        // A row with no edit entry is unchanged. Values are compared as exact doubles.
        val e = edits[item.staffId] ?: return false
        return e.attendanceDayBonusAmount.getNullSafeDouble() != item.attendanceDayBonusAmount.getNullSafeDouble() ||
                e.attendanceDayDeductionAmount.getNullSafeDouble() != item.attendanceDayDeductionAmount.getNullSafeDouble() ||
                e.workHours.getNullSafeDouble() != item.workHours.getNullSafeDouble() ||
                e.workRate.getNullSafeDouble() != item.workRate.getNullSafeDouble() ||
                e.extraNote.orEmpty() != item.extraNote.orEmpty()
    }

    /** The full set a Save persists: staged statuses plus pending inline edits. */
    fun changes(
        items: List<StaffAttendanceUiItem>,
        draft: Map<Int, StaffAttendanceStatus>,
        edits: Map<Int, StaffAttendanceUiItem> = emptyMap(),
    ): List<Pair<StaffAttendanceUiItem, StaffAttendanceStatus>> = items.mapNotNull { item ->
        val status = effective(item, draft) ?: return@mapNotNull null
        // An untouched row was already dropped above, so inline edits on a row with no status are
        // never saved.
        if (status != item.status || edited(item, edits))
            withEdits(item, edits) to status
        else null
    }

    /** Changed hourly employees with 'present'/'half day' and no working hours. */
    fun missingHours(
        items: List<StaffAttendanceUiItem>,
        draft: Map<Int, StaffAttendanceStatus>,
        edits: Map<Int, StaffAttendanceUiItem> = emptyMap(),
    ): List<StaffAttendanceUiItem> = changes(items, draft, edits).mapNotNull { (item, status) ->
        item.takeIf { needsHours(it, status) }
    }

    /** Hourly + present/half day + no working hours (the missing-hours check). */
    fun needsHours(item: StaffAttendanceUiItem, status: StaffAttendanceStatus?): Boolean =
        item.salaryType == SalaryType.Hourly &&
                (status == StaffAttendanceStatus.Present || status == StaffAttendanceStatus.HalfDay) &&
                item.workHours.getNullSafeDouble() <= 0.0

    /**
     * Per-status roster counts by effective status: the pending status, else
     * the stored one; untouched employees are counted under null.
     */
    fun counts(
        items: List<StaffAttendanceUiItem>,
        draft: Map<Int, StaffAttendanceStatus>,
    ): Map<StaffAttendanceStatus?, Int> = items.groupingBy { effective(it, draft) }.eachCount()

    /** Rate seeded into new hourly entries: the stored rate, else the salary. */
    fun defaultRate(item: StaffAttendanceUiItem): Double =
        item.workRate.getNullSafeDouble().takeIf { it > 0 } ?: item.salary.getNullSafeDouble()

    /**
     * Steps hourly working hours by half hours in either direction, clamped to
     * [0, 24]. Half-hour stepping keeps fractional hours reachable — plain ±1
     * stepping from 7.5 could never produce 8.
     */
    fun stepHours(hours: Double, up: Boolean): Double {
        val currentHalfHours = hours * 2
        // The 1e-9 nudge keeps a value already on the half-hour grid, such as 7.5 stored as
        // 7.4999999, stepping to 8 rather than 7.5. Off-grid values snap: 7.3 goes up to 7.5 or
        // down to 7.0.
        val target = if (up) floor(currentHalfHours + 1e-9) + 1 else ceil(currentHalfHours - 1e-9) - 1
        // The clamp caps the ends: 24 up stays 24, and 0 down gives -0.5, which becomes 0.
        return (target / 2).coerceIn(0.0, 24.0)
    }

    /** Splits hours into whole hours and minutes, rounded to the nearest minute. */
    fun hoursAndMinutes(hours: Double): Pair<Int, Int> {
        // Rounding to whole minutes first keeps minutes below 60 for non-negative input: 7.75
        // gives (7, 45), and 1.9999 gives 120 minutes, which is (2, 0).
        val totalMinutes = round(hours * 60).toInt()
        return totalMinutes / 60 to totalMinutes % 60
    }

    /** Hours as text: whole hours without decimals, otherwise rounded to two decimals. */
    fun hoursText(hours: Double): String =
        if (hours % 1 == 0.0) hours.toInt().toString() else (round(hours * 100) / 100).toString()

    /**
     * Projected monthly pay for this employee: the saved month total with this
     * day's saved amount replaced by the pending status and edits.
     */
    fun monthPay(
        history: List<StaffAttendance>,
        month: LocalDate,
        item: StaffAttendanceUiItem,
        draft: Map<Int, StaffAttendanceStatus>,
        edits: Map<Int, StaffAttendanceUiItem>,
    ): Double {
        // This sums every record in the history, so the caller decides which month it covers.
        val saved = history.sumOf(StaffAttendance::attendanceDaySalaryAmount)
        val status = effective(item, draft)
        // Untouched pending status and no inline edits: the saved set already
        // reflects every choice.
        if (status == item.status && !edited(item, edits)) return saved
        // The day is only replaced when the viewed month is the item's month.
        if (month.year != item.date.year || month.month != item.date.month) return saved
        // With no saved record for the day, nothing is subtracted and the projected day is simply
        // added.
        val savedDay = history.firstOrNull { it.attendanceDate == item.date }
        return saved - (savedDay?.attendanceDaySalaryAmount ?: 0.0) +
                daySalary(withEdits(item, edits), status)
    }

    /** Per-employee daily pay for a status, by salary type. */
    fun daySalary(item: StaffAttendanceUiItem, status: StaffAttendanceStatus?): Double {
        // An untouched row earns nothing, not even its bonus.
        if (status == null) return 0.0
        val salary = item.salary.getNullSafeDouble()
        val bonus = item.attendanceDayBonusAmount.getNullSafeDouble()
        val deduction = item.attendanceDayDeductionAmount.getNullSafeDouble()
        val hours = item.workHours.getNullSafeDouble()
        val rate = item.workRate.getNullSafeDouble()
        val staffSalary = when (status) {
            // Holiday pays like present. Absent and any other status give no salary, but bonus
            // minus deduction is still added, so the day can be negative.
            StaffAttendanceStatus.Present, StaffAttendanceStatus.Holiday -> salary
            StaffAttendanceStatus.HalfDay -> salary / 2.0
            else -> 0.0
        }
        return when (item.salaryType) {
            SalaryType.Monthly ->
                (staffSalary / item.date.month.getMonthMaxDays(item.date.year)) + bonus - deduction

            SalaryType.Daily ->
                staffSalary + bonus - deduction

            SalaryType.Hourly -> {
                // Hourly pay ignores the salary and the half-day halving, so half day and holiday
                // pay the full hours × rate, e.g. 6 × 150 = 900. Absent pays no base, but bonus
                // and deduction still apply.
                val base = if (status == StaffAttendanceStatus.Absent) 0.0 else hours * rate
                base + bonus - deduction
            }
        }
    }
}
