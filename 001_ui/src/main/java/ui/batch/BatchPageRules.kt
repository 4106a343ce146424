package ui.batch

import data.domain.model.PeriodDefinition
import data.domain.model.TimetableSlot
import data.domain.useCaseModel.AttendanceChartModel
import data.localDb.enumPackage.StudentAttendanceStatus

import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate

import ui.batch.model.AttendanceMonthlySummary
import ui.student.repository.model.StudentSearchItem

/**
 * Pure derivation rules for the batch page: turn the raw structure (periods + timetable)
 * into the rows the page renders, work out when the timetable ends, decide which days
 * the batch meets, and reduce a month of chart rows to the headline percentage, the
 * marked-days count, and the "often absent" list.
 */
object BatchPageRules {

    /** 8:00 AM, in minutes after midnight; used when no start time is set. */
    const val DEFAULT_START = 8 * 60

    /**
     * The period grid for one weekday: periods laid out in sort order from a start
     * time (or the 8 AM default), each carrying the subjects and teachers booked to
     * it on that day (null when there are none).
     */
    fun day(
        periods: List<PeriodDefinition>,
        slots: List<TimetableSlot>,
        day: Int,
        start: Int?,
        subjects: Map<Int, String>,
        teachers: Map<Int, String>
    ): List<PeriodRow> {
        // Times are minutes after midnight, and a null start means 480 (8:00).
        var cursor = start ?: DEFAULT_START
        return periods.sortedBy { it.sortOrder }.map { period ->
            val from = cursor
            // Break periods advance the cursor too, so each row starts where the previous one
            // ended. With a 480 start and durations 45 and 15, the rows run 480–525 and 525–540.
            cursor += period.duration
            // Several slots may share one period and day. Their names are de-duplicated and
            // comma-joined, and ids missing from the maps are dropped.
            val onThisSlot = slots.filter {
                it.periodDefinitionId == period.periodDefinitionId &&
                        it.dayOfWeek == day
            }
            PeriodRow(
                start = from,
                end = cursor,
                label = period.label,
                isBreak = period.isBreak,
                subject = onThisSlot.mapNotNull { subjects[it.subjectId] }
                    .distinct().joinToString(", ").ifBlank { null },
                teacher = onThisSlot.mapNotNull { teachers[it.staffId] }
                    .distinct().joinToString(", ").ifBlank { null }
            )
        }
    }

    /** When the timetable ends: the start time plus the grid's total length. */
    fun end(periods: List<PeriodDefinition>, start: Int?): Int? =
        if (periods.isEmpty()) null
        else (start ?: DEFAULT_START) + periods.sumOf { it.duration }

    /** The days the batch meets: decoded from the active-days bitmask when one is
     *  set, otherwise the distinct days that have timetable slots, in order. */
    fun meetDays(
        activeDays: Int?,
        slots: List<TimetableSlot>
    ): List<DayOfWeek> =
        if (activeDays != null && activeDays != 0) BatchDays.days(activeDays)
        else slots.map { it.dayOfWeek }.distinct().sorted()
            .mapNotNull { DayOfWeek.entries.getOrNull(it - 1) }

    /** The month's headline percentage — present over present+absent, rounded;
     *  leave is not counted. Null when nothing was counted. */
    fun monthPercent(entries: List<AttendanceChartModel>): Int? {
        val present = entries.sumOf { it.present }
        // Leave marks are left out of both parts of the ratio, so they neither raise nor lower the
        // percentage.
        val counted = present + entries.sumOf { it.absent }
        // Adding half of counted before the integer division rounds halves up: 2 present of 3
        // counted gives (200 + 1) / 3 = 67.
        return if (counted == 0) null else (present * 100 + counted / 2) / counted
    }

    /** Days with any present, absent or leave marks. */
    fun markedDays(entries: List<AttendanceChartModel>): Int =
        entries.count { it.present + it.absent + it.leave > 0 }

    /** Students often absent this month: holidays excluded, marked at least 3 times
     *  and present in under 75% of them, lowest rate first, then by name. */
    fun oftenAbsent(
        marks: List<AttendanceMonthlySummary>,
        limit: Int = 3
    ): List<OftenAbsent> = marks
        .filter { it.attendanceStatus != StudentAttendanceStatus.Holiday }
        .groupBy { it.studentId }
        .map { (studentId, studentMarks) ->
            OftenAbsent(
                studentId = studentId,
                name = studentMarks.first().name,
                present = studentMarks.count { it.attendanceStatus == StudentAttendanceStatus.Present },
                marked = studentMarks.size
            )
        }
        .filter { it.marked >= 3 && it.present * 4 < it.marked * 3 }
        .sortedWith(compareBy({ it.present.toDouble() / it.marked }, { it.name }))
        .take(limit)

    /**
     * Students assigned to [batchId] whose join date falls in [today]'s month.
     */
    fun joinedThisMonth(
        students: List<StudentSearchItem>,
        batchId: Int,
        today: LocalDate
    ): Int = students.count { student ->
        student.assignedBatchStudentSearchItem.any {
            // Year is compared as well as month, so a join in the same month of an earlier year is
            // not counted.
            it.batchId == batchId &&
                    it.joinDate.year == today.year &&
                    it.joinDate.month == today.month
        }
    }
}
