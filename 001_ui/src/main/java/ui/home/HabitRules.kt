package ui.home

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import repository.TaskHabits
import repository.UserTask
import ui.home.model.JobKind

/**
 * Pure rules for reordering Home's Quick actions by how often this owner opens each job.
 * Callers pass the owner's day and the behaviour map of recorded task keys per day.
 */
object HabitRules {

    /** Days recorded before the owner's own history counts at all. */
    const val MIN_DAYS = 7

    /** Days recorded at which the owner's own history reaches [MAX_WEIGHT]. */
    const val FULL_DAYS = 21

    /** Weight the owner's own history carries at [MIN_DAYS] (linear to [MAX_WEIGHT] at [FULL_DAYS]). */
    const val START_WEIGHT = 0.3

    /** Cap for the blend's own-weight so institute defaults never fully vanish. */
    const val MAX_WEIGHT = 0.7

    /** Scale both parts of the blend are brought to. */
    const val SCALE = 90.0

    /** Jobs whose opens are recorded under their [openedKey]. */
    val openedJobs = setOf(JobKind.Notice, JobKind.Calendar, JobKind.Birthdays)

    /** Weight of the owner's own history, by the number of days recorded. */
    fun weight(daysRecorded: Int): Double =
        if (daysRecorded < MIN_DAYS) 0.0
        else if (daysRecorded >= FULL_DAYS) MAX_WEIGHT
        else START_WEIGHT +
            (MAX_WEIGHT - START_WEIGHT) *
            (daysRecorded - MIN_DAYS).toDouble() /
            (FULL_DAYS - MIN_DAYS)

    /** The Quick-action job a [UserTask] key opens, or null for task kinds that don't map. */
    fun jobOf(taskKey: String): JobKind? = when (taskKey) {
        UserTask.MarkAttendance.key -> JobKind.Attendance
        UserTask.StaffAttendance.key -> JobKind.StaffAttendance
        UserTask.CollectFee.key -> JobKind.CollectFee
        UserTask.AddStudent.key -> JobKind.AddStudent
        // Giving and checking homework both count toward the same Homework job.
        UserTask.GiveHomework.key,
        UserTask.CheckHomework.key -> JobKind.Homework
        UserTask.GiveClasswork.key -> JobKind.Classwork
        UserTask.EnterMarks.key -> JobKind.Exams
        UserTask.AddEnquiry.key,
        UserTask.EnquiryNote.key -> JobKind.Enquiries
        UserTask.AddExpense.key -> JobKind.Expenses
        else -> JobKind.entries.firstOrNull { openedKey(it) == taskKey }
    }

    /** The task key recorded when this job is opened. */
    fun openedKey(job: JobKind): String = "open_${job.name.lowercase()}"

    /**
     * Folds the behaviour map into the owner's rhythm ([TaskHabits.snapshotOf]) plus, per job,
     * the number of days in the 30 days before [today] on which it was used.
     */
    fun habitsOf(days: Map<LocalDate, Set<String>>, today: LocalDate): JobHabits {
        val snapshot = TaskHabits.snapshotOf(days, today)
        val from = today.minus(DatePeriod(days = 30))
        val opens = mutableMapOf<JobKind, Int>()
        // Only the 30 days from today minus 30 up to yesterday count. Today is excluded.
        days.forEach { (day, tasks) ->
            if (day < from || day >= today) return@forEach
            // The set counts each job at most once per day, even when two keys map to it.
            tasks.mapNotNull(::jobOf).toSet()
                .forEach { job -> opens[job] = (opens[job] ?: 0) + 1 }
        }
        return JobHabits(snapshot.daysRecorded, opens)
    }

    /**
     * Re-ranks institute-wide default scores against the owner's own job shares:
     * net = (1 - w) × (score × SCALE / max) + w × (share × SCALE). An owner with
     * no weight yet gets the defaults, exactly.
     */
    fun <J> blend(
        scored: List<Pair<Int, J>>,
        jobOf: (J) -> JobKind,
        habits: JobHabits,
    ): List<Pair<Double, J>> {
        // Own history counts from 7 days recorded. At 14 days the weight is 0.3 + 0.4 × 7/14 =
        // 0.5.
        val w = weight(habits.daysRecorded)
        // With no weight, scores come back raw and unscaled, so they match the institute defaults
        // exactly.
        if (w == 0.0) return scored.map { (score, job) -> score.toDouble() to job }
        // An empty list or all-zero scores falls back to 1, which avoids dividing by zero.
        val max = scored.maxOfOrNull { (score, _) -> score }?.takeIf { it > 0 } ?: 1
        // Example with max 80 and w 0.5: a score of 40 and share 0.2 gives 0.5 × 45 + 0.5 × 18 =
        // 31.5.
        return scored.map { (score, job) ->
            (1 - w) * (score * SCALE / max) +
                w * (habits.share(jobOf(job)) * SCALE) to job
        }
    }
}
