package ui.attendance

import data.localDb.enumPackage.StudentAttendanceStatus

import kotlinx.datetime.LocalDate

/**
 * In-memory draft storage for the daily view, keyed by batch + date, so a draft outlives the
 * screen that made it. An empty draft removes the entry. Not persisted to disk.
 */
object AttendanceDraftStore {
    /**
     * Drafts are process-wide and last until the process ends.
     */
    private val drafts = mutableMapOf<String, Map<Int, StudentAttendanceStatus?>>()

    /**
     * For example, batch 3 gives "3|" followed by the ISO date; '|' appears in neither part, so
     * keys of different batch/date pairs cannot collide.
     */
    private fun key(batchId: Int, date: LocalDate) = "$batchId|$date"

    fun get(batchId: Int, date: LocalDate): Map<Int, StudentAttendanceStatus?> =
        drafts[key(batchId, date)].orEmpty()

    fun put(batchId: Int, date: LocalDate, draft: Map<Int, StudentAttendanceStatus?>) {
        // Dropping empty drafts keeps the map from growing, and get() still returns an empty map
        // for them.
        if (draft.isEmpty()) drafts.remove(key(batchId, date)) else drafts[key(batchId, date)] = draft
    }
}
