package ui.batch

import androidx.compose.runtime.internal.StabilityInferred
import data.domain.useCaseModel.BatchListItem
import kotlinx.datetime.LocalDate
import ui.attendance.tab.AttendanceTabRules
import ui.attendance.tab.BatchDay

/**
 * Pure, stateless logic for the Batches screen's running-batch list: filtering, sorting and the
 * "Meeting today" count. No data fetching, no UI — every function is a pure transformation.
 *
 * The only inputs to the helpers are the data and an injected `today` date — this object never
 * reads the wall clock itself.
 */
@StabilityInferred(parameters = 1)
object BatchListRules {

    /**
     * The running-batch list: filter by a case-insensitive [query] *match* (NOT a sort), then
     * restrict to [view] (Today = only batches that meet on `today`), then order it.
     *
     * Without [sortByTime] the order is plain case-insensitive name order. With it, batches that
     * have a start time come first in start-time order, then those without one; ties fall back to
     * name order.
     */
    fun running(
        batches: List<BatchDay>,
        query: String,
        view: BatchView,
        sortByTime: Boolean,
        today: LocalDate,
    ): List<BatchDay> {
        // Trimming makes a whitespace-only query match every batch, like an empty one.
        val needle = query.trim()
        val matched = batches
            .filter { needle.isEmpty() || it.name.contains(needle, ignoreCase = true) }
            .filter { view != BatchView.Today || AttendanceTabRules.meetsOn(it.activeDays, today) }
        val comparator: Comparator<BatchDay> = if (sortByTime) {
            // False sorts before true, so batches with a start time lead. Nulls only meet each
            // other in the second key, so those ties fall to name order: 540, 630, then untimed
            // "alpha", "Beta".
            compareBy(
                { it.startMinutes == null },   // no start time → last
                { it.startMinutes },
                { it.name.lowercase() },
            )
        } else {
            compareBy { it.name.lowercase() }
        }
        // sortedWith is stable, so names equal apart from case keep their input order.
        return matched.sortedWith(comparator)
    }

    /** The closed-batch archive list: the same filter + name-order, with no day-scope view. */
    fun closed(closed: List<BatchListItem>, query: String): List<BatchListItem> {
        // Trimmed as in running, so "  " lists the whole archive.
        val needle = query.trim()
        return closed
            .filter { needle.isEmpty() || it.batchName.contains(needle, ignoreCase = true) }
            .sortedBy { it.batchName.lowercase() }
    }

    /** How many running batches meet on [today]. */
    fun meetingToday(batches: List<BatchDay>, today: LocalDate): Int =
        batches.count { AttendanceTabRules.meetsOn(it.activeDays, today) }
}
