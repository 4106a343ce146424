package ui.work

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import ui.home.model.BatchToday
import ui.home.model.runsOn

/**
 * Pure, composition-free rules for the decisions the sheet makes. Every decision
 * takes dates/minutes in; none reads a clock.
 *
 * "Runs today" is [runsOn]. The sort uses it too.
 */
object GiveWorkRules {

    /** A batch counts as in session while "now" is within this many minutes of its start. */
    const val RECENT_MINUTES = 180

    /**
     * The class you most likely mean right now: a same-day batch currently in
     * session, else the NEXT same-day batch, else the first same-day one, else a
     * student batch near the top, else anything. Returns null only when there are
     * no batches at all.
     */
    fun suggest(batches: List<BatchToday>, today: LocalDate, nowMinutes: Int): BatchToday? {
        // A suggestion is only useful if it has students — picking an empty batch
        // gives work to no one. So candidates are students batches running today.
        val todays = batches.filter { it.students > 0 && it.runsOn(today) }
        // Untimed batches can't be in session or upcoming, so they only come back through the
        // todays.firstOrNull() fallback.
        val timed = todays.filter { it.startMinutes != null }
        // In session means start <= now < start + 180. A batch starting at 540 is in session at
        // 700 but not at 720. If several overlap, the latest start wins. The !! holds because of
        // the filter above.
        return timed.filter { (it.startMinutes!!) <= nowMinutes && nowMinutes - it.startMinutes!! < RECENT_MINUTES }
            .maxByOrNull { it.startMinutes!! }
            ?: timed.filter { it.startMinutes!! > nowMinutes }.minByOrNull { it.startMinutes!! }
            ?: todays.firstOrNull()
            ?: batches.firstOrNull { it.students > 0 }
            ?: batches.firstOrNull()
    }

    /**
     * Students batches first; among them today's first; then by start time,
     * untimed last; then by name.
     */
    fun ordered(batches: List<BatchToday>, today: LocalDate): List<BatchToday> =
        batches.sortedWith(
            compareBy(
                { it.students == 0 },
                { !it.runsOn(today) },
                { it.startMinutes ?: Int.MAX_VALUE },
                { it.name.lowercase() },
            ),
        )

    /**
     * The next day, within a week, this batch actually meets. Null when there is
     * no batch, its activeDays is null or 0, or it runs on none of the next seven
     * days.
     */
    fun nextClass(batch: BatchToday?, today: LocalDate): LocalDate? {
        // A batch with null or 0 active days has no class date to find.
        if (batch?.activeDays == null || batch.activeDays == 0) return null
        // The range starts at 1, so today never counts. A batch meeting only on today's weekday
        // gets today + 7.
        return (1..7).map { today.plus(DatePeriod(days = it)) }.firstOrNull { batch.runsOn(it) }
    }

    /**
     * What to open the sheet on: "Next class" with its date when that isn't
     * tomorrow, otherwise Tomorrow.
     */
    fun defaultDue(batch: BatchToday?, today: LocalDate): Pair<DueChoice, LocalDate> {
        val next = nextClass(batch, today)
        val tomorrow = today.plus(DatePeriod(days = 1))
        // When the next class is tomorrow, the plainer Tomorrow chip carries the same date.
        return if (next != null && next != tomorrow) DueChoice.NextClass to next else DueChoice.Tomorrow to tomorrow
    }

    /**
     * The date the selected chip resolves to RIGHT NOW, from inputs only — never
     * remembered state — so switching batch can move it.
     * [picked] is consulted only for [DueChoice.Picked].
     *
     * Next class can vanish: collapse to Tomorrow rather than hand back a stale date.
     */
    fun dueFor(
        choice: DueChoice,
        batch: BatchToday?,
        today: LocalDate,
        picked: LocalDate?,
    ): LocalDate? = when (choice) {
        DueChoice.Tomorrow -> today.plus(DatePeriod(days = 1))
        // After switching to a batch with no class this week, this still yields a date.
        DueChoice.NextClass -> nextClass(batch, today) ?: today.plus(DatePeriod(days = 1))
        DueChoice.InAWeek -> today.plus(DatePeriod(days = 7))
        DueChoice.None -> null
        // A null picked date leaves no due date, the same as None.
        DueChoice.Picked -> picked
    }

    /** True when offering "Next class" actually buys something over Tomorrow. */
    fun offersNextClass(batch: BatchToday?, today: LocalDate): Boolean {
        // With no class in the coming week there is nothing to offer.
        val next = nextClass(batch, today) ?: return false
        // Next class is Tomorrow whenever tomorrow is already a class day.
        return next != today.plus(DatePeriod(days = 1))
    }
}
