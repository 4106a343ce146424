package ui.attendance.tab

import data.localDb.dao.StudentStreakRow
import kotlinx.datetime.LocalDate
import kotlinx.datetime.isoDayNumber

/**
 * Pure rules behind the Attendance tab: which batches show, which batches
 * meet on a day, how a day's attendance rolls up and which students to flag.
 */
object AttendanceTabRules {
    /** Attendance status code for an absence. */
    private const val ABSENT = 2

    /** Attendance status code for a holiday. */
    private const val HOLIDAY = 4

    /** A student is flagged once absent for at least this many days in a row. */
    const val STREAK_DAYS = 3

    /**
     * Moves with STREAK_DAYS: at 3 this is 8.
     */
    const val SEARCH_FROM = STREAK_DAYS + 5

    /**
     * The batches the tab should list: only the ones with students on the roll,
     * unless attendance for the batch was already taken.
     */
    fun listed(batches: List<BatchDay>): List<BatchDay> =
        batches.filter { it.students > 0 || it.isMarked }

    /**
     * Search is a plain name filter: no scoring, no fuzz. A blank query matches
     * everything (the unfiltered list) and a query with no hit is simply empty.
     * Every word of the query must appear in the name; matching is
     * case-insensitive and ignores the query's surrounding whitespace.
     */
    fun matching(batches: List<BatchDay>, query: String): List<BatchDay> {
        // Splitting on single spaces leaves empty pieces between repeated spaces; the filter drops
        // them, so "a  b" gives two words.
        val words = query.trim().split(' ').filter { it.isNotBlank() }
        return if (words.isEmpty()) {
            batches
        } else {
            // Words can match in any order and anywhere in the name, so "sci ma" matches "Maths
            // Science".
            batches.filter { batch -> words.all { batch.name.contains(it, ignoreCase = true) } }
        }
    }

    /**
     * Whether a batch runs on [day] of week. A batch that declares no days
     * is taken as meeting every day rather than quietly dropped.
     */
    fun meetsOn(activeDays: Int?, day: LocalDate): Boolean =
        activeDays == null || activeDays == 0 || activeDays and (1 shl (day.dayOfWeek.isoDayNumber - 1)) != 0

    /**
     * The batches with students that meet on [day]: either something was
     * recorded against them, or the day-of-week says the batch should have met.
     */
    fun meeting(batches: List<BatchDay>, day: LocalDate): List<BatchDay> =
        batches.filter { it.students > 0 && (it.isMarked || meetsOn(it.activeDays, day)) }

    /**
     * Roll one day's rows up into a summary. Only marked batches carry totals;
     * a meeting batch with nothing recorded shows under [DaySummary.left],
     * and batches that have no class on [day] are ignored.
     */
    fun summary(batches: List<BatchDay>, day: LocalDate): DaySummary {
        // Batches with no students are never counted, even when marked.
        val meeting = meeting(batches, day)
        val marked = meeting.filter { it.isMarked }
        // isHoliday needs at least one marked batch, since all() on an empty list is true.
        return DaySummary(
            meeting = meeting.size,
            marked = marked.size,
            present = marked.sumOf { it.present },
            absent = marked.sumOf { it.absent },
            leave = marked.sumOf { it.leave },
            left = meeting.filterNot { it.isMarked },
            holiday = marked.isNotEmpty() && marked.all { it.isHoliday },
        )
    }

    /**
     * How a date cell fills, off two counts the caller already has. Nothing to
     * mark wins over everything — a day with no class has no state.
     */
    fun dayMark(markedBatches: Int, meetingBatches: Int): DayMark = when {
        meetingBatches == 0 && markedBatches == 0 -> DayMark.NoClass
        markedBatches == 0 -> DayMark.None
        // Uses >= so a marked count at or above the meeting count reads All, including marked
        // batches on a day with none meeting.
        markedBatches >= meetingBatches -> DayMark.All
        else -> DayMark.Some
    }

    /**
     * Reduce per-day attendance rows to the students to flag. A run counts
     * consecutive absences from the start of each student's rows, in the order
     * given; a holiday is skipped over, and anything else — present, leave,
     * unmarked — cuts the run. Only runs of [STREAK_DAYS] or more are returned,
     * worst first.
     */
    fun streaks(rows: List<StudentStreakRow>): List<StreakStudent> =
        rows.groupBy { it.relationId }
            .mapNotNull { (_, days) ->
                val run = days.takeWhile { row ->
                    when (row.status) {
                        ABSENT -> true
                        // Holidays keep the run going but are not counted, so absent, holiday,
                        // absent, absent, present gives 3.
                        HOLIDAY -> true // a holiday doesn't break the run
                        else -> false
                    }
                }.count { it.status == ABSENT }
                // groupBy keeps the given row order, so the run always starts from each student's
                // first row.
                if (run >= STREAK_DAYS) {
                    // groupBy never yields an empty group, so first() cannot throw here.
                    val first = days.first() // any row carries the per-student fields
                    StreakStudent(
                        studentId = first.studentId,
                        name = first.name,
                        pic = first.pic,
                        phone = first.phone,
                        batchName = first.batchName,
                        days = run,
                    )
                } else {
                    null
                }
            }
            .sortedByDescending { it.days }
}
