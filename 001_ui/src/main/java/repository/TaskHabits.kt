package repository

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import utils.SharePref

/**
 * On-device consistency counter for task completion -- no sync.
 *
 * Two device-local keys per account: a per-task lifetime count, and a rolling
 * day->task-keys log (date distinctness, not streaks).
 */
object TaskHabits {
    const val WINDOW_DAYS = 30   // "last month"
    const val KEY_PREFIX = "habit_"   // prefix of the device-local keys

    /** Counts today as an active day. Idempotent and memoised per day. */
    fun markDay(pref: SharePref, account: String, today: LocalDate) {
        val key = today.toString()
        // The memo is in memory and per account, so storage is read at most once per account per
        // day until the process restarts.
        if (markedToday[account] == key) return
        markedToday[account] = key
        val days = parseDays(pref.habitValue(daysKey(account)))
        // Today's entry may already hold task keys, so it is left alone rather than replaced by an
        // empty set.
        if (today in days) return
        pref.setHabitValue(daysKey(account), formatDays(prune(days + (today to emptySet<String>()), today)))
    }

    /** Record one completion of [taskKey]; returns the new lifetime count. */
    fun finished(pref: SharePref, account: String, taskKey: String, today: LocalDate): Int {
        // Marks today as handled so a later markDay skips storage, because this call writes
        // today's entry itself.
        markedToday[account] = today.toString()
        val days = parseDays(pref.habitValue(daysKey(account)))
        val tasks = days[today].orEmpty()
        // Map plus replaces today's entry with the old set plus taskKey. A repeated key leaves the
        // set unchanged.
        val nextDays = days + (today to (tasks + taskKey))
        pref.setHabitValue(daysKey(account), formatDays(prune(nextDays, today)))

        val counts = parseCounts(pref.habitValue(countsKey(account)))
        // Counts are never pruned, so they stay lifetime totals while the day log rolls.
        val next = (counts[taskKey] ?: 0) + 1
        pref.setHabitValue(countsKey(account), formatCounts(counts + (taskKey to next)))
        return next
    }

    /** The counts for [account] as of [today]. */
    fun snapshot(pref: SharePref, account: String, today: LocalDate): Snapshot =
        snapshotOf(parseDays(pref.habitValue(daysKey(account))), today)

    /** The raw day->task-keys log for [account]. Device-local, same as
     *  [snapshot]'s source. */
    fun days(pref: SharePref, account: String): Map<LocalDate, Set<String>> =
        parseDays(pref.habitValue(daysKey(account)))

    /** Store key for one account: the role joined with the account id. */
    fun accountKey(role: String, accountId: Int): String = "${role}_$accountId"

    /** Pure over an already-parsed day log. Counts distinct *past* days only:
     *  today is excluded. */
    fun snapshotOf(days: Map<LocalDate, Set<String>>, today: LocalDate): Snapshot {
        // The window runs from start inclusive to today exclusive, so with WINDOW_DAYS 30 it
        // covers the 30 days ending yesterday.
        val start = today.minus(DatePeriod(days = WINDOW_DAYS))
        val closed = days.filterKeys { it >= start && it < today }
        val byTask = buildMap<String, Int> {
            // A task counts at most once per day, since each day holds a set.
            closed.values.forEach { tasks -> tasks.forEach { put(it, (get(it) ?: 0) + 1) } }
        }
        return Snapshot(daysRecorded = closed.size, daysByTask = byTask)
    }

    fun parseDays(text: String): Map<LocalDate, Set<String>> = buildMap {
        for (part in text.split(';')) {
            // Parts without a parseable date are dropped, so empty text gives an empty map. A
            // repeated date keeps its last entry.
            val day = runCatching { LocalDate.parse(part.substringBefore('=')) }.getOrNull() ?: continue
            put(day, part.substringAfter('=', "").split(',').filter { it.isNotBlank() }.toSet())
        }
    }

    /**
     * Task keys must not contain ';', ',' or '=', or they split differently on the next parse.
     */
    fun formatDays(days: Map<LocalDate, Set<String>>): String =
        days.entries
            .sortedByDescending { it.key }
            .joinToString(";") { (d, tasks) -> "$d=${tasks.sorted().joinToString(",")}" }

    /** Keep only days inside the rolling window (today included). */
    fun prune(days: Map<LocalDate, Set<String>>, today: LocalDate): Map<LocalDate, Set<String>> {
        val start = today.minus(DatePeriod(days = WINDOW_DAYS))
        // This keeps start through today, which is one day more than snapshotOf counts.
        return days.filterKeys { it >= start }
    }

    private fun parseCounts(text: String): Map<String, Int> = buildMap {
        for (part in text.split(',')) {
            // Parts without a number after '=' are skipped.
            val n = part.substringAfter('=', "").toIntOrNull() ?: continue
            put(part.substringBefore('='), n)
        }
    }

    private fun formatCounts(counts: Map<String, Int>): String =
        counts.entries.joinToString(",") { (k, n) -> "$k=$n" }

    private fun daysKey(account: String) = "habit_days_$account"
    private fun countsKey(account: String) = "habit_counts_$account"

    private val markedToday = mutableMapOf<String, String>()   // day string, memoised

    data class Snapshot(
        val daysRecorded: Int,
        val daysByTask: Map<String, Int>,
    ) {
        companion object {
            val Empty = Snapshot(0, emptyMap())
        }
    }
}
