package ui.attendance

import data.domain.useCaseModel.StudentAttendanceItem
import data.localDb.enumPackage.StudentAttendanceStatus

import kotlinx.datetime.LocalDate

/**
 * Pure state logic of the daily attendance view:
 *
 *  - taps only build a draft map; nothing is written before [changes] / [removals] are applied
 *    by the caller;
 *  - tapping the current status again toggles back to **Not Marked**;
 *  - a draft entry that equals the saved status is dropped, keeping the draft minimal.
 */
object AttendanceDraft {

    /**
     * How a teacher enters statuses. One saved string:
     *  - [MODE_LIST] — the classic list, one status button per row.
     *  - [MODE_CORNERS] — the card's corners map to statuses (see [status]).
     */
    const val MODE_CORNERS = "corners"
    /**
     * isListMode matches only this exact string; null or any other saved value means corners, so
     * changing this value moves every saved choice to corners.
     */
    const val MODE_LIST = "list"

    /** How many saved days are remembered in the guide-visibility log. */
    const val ICONS_HIDE_AFTER_DAYS = 5

    /** How many times the guide is shown automatically. */
    const val GUIDE_AUTO_TIMES = 1

    /** The display status of [item] under [draft]: a draft entry (even null) wins over the saved one. */
    fun effective(
        item: StudentAttendanceItem,
        draft: Map<Int, StudentAttendanceStatus?>,
    ): StudentAttendanceStatus? = when {
        // containsKey is needed: an explicit null entry means cleared to Not Marked, while
        // draft[id] alone also returns null for a missing key.
        draft.containsKey(item.batchStudentRelationId) -> draft[item.batchStudentRelationId]
        else -> item.attendanceStatus
    }

    /** "Mark all as present": unmarked rows become Present, marked rows stay untouched. */
    fun allPresent(
        students: List<StudentAttendanceItem>,
        draft: Map<Int, StudentAttendanceStatus?>,
    ): Map<Int, StudentAttendanceStatus?> =
        draft + students.filter { effective(it, draft) == null }
            .associate { it.batchStudentRelationId to StudentAttendanceStatus.Present }

    /**
     * Tap with mode [mode] (set-or-clear): tapping the student's *current effective* status
     * clears them to Not Marked; anything else sets it to [mode]. The resting state — the status
     * in the DB — is removed from the draft rather than stored, keeping the draft minimal.
     */
    fun afterTap(
        item: StudentAttendanceItem,
        draft: Map<Int, StudentAttendanceStatus?>,
        mode: StudentAttendanceStatus,
    ): Map<Int, StudentAttendanceStatus?> {
        val id = item.batchStudentRelationId
        val saved = item.attendanceStatus
        // The comparison uses the effective status, so a second tap on a just-drafted status
        // undoes it rather than re-setting it.
        return when (effective(item, draft)) {
            // Tapping the current status clears it. If nothing is saved, dropping the entry
            // already gives Not Marked. If a status is saved, an explicit null is stored so that
            // removals() will delete it.
            mode -> if (saved == null) draft - id else draft + (id to null)
            // Back to the saved value: the change disappears from the draft.
            else -> if (mode == saved) draft - id else draft + (id to mode)
        }
    }

    // --- The corners mode ------------------------------------------------------------------------

    /**
     * Which quadrant of the panel a touch falls in.
     *
     * @param x,y the touch position inside the panel
     * @param width,height the panel's size
     */
    fun corner(x: Float, y: Float, width: Float, height: Float): Corner {
        // With width 100, x = 50 counts as right and x = 49.9 as left.
        val right = x >= width / 2 // >= so an exact midline hit lands right/bottom
        val bottom = y >= height / 2
        return when {
            !right && !bottom -> Corner.TopLeft
            right && !bottom -> Corner.TopRight
            // The remaining case is left and bottom.
            right && bottom -> Corner.BottomRight
            else -> Corner.BottomLeft
        }
    }

    /**
     * The status a corner stands for: top-left = Not Marked, top-right = Present,
     * bottom-right = Absent, bottom-left = Leave.
     */
    fun Corner.status(): StudentAttendanceStatus? = when (this) {
        // Choosing top-left passes null to afterCornerTap, which means Not Marked.
        Corner.TopLeft -> null
        Corner.TopRight -> StudentAttendanceStatus.Present
        Corner.BottomRight -> StudentAttendanceStatus.Absent
        Corner.BottomLeft -> StudentAttendanceStatus.Leave
    }

    /**
     * Choosing a corner = assigning its status. Assigning the saved status drops the student
     * from the draft; anything else (including null) is stored as a draft entry.
     */
    fun afterCornerTap(
        item: StudentAttendanceItem,
        draft: Map<Int, StudentAttendanceStatus?>,
        to: StudentAttendanceStatus?, // null = Not Marked
    ): Map<Int, StudentAttendanceStatus?> {
        val id = item.batchStudentRelationId
        // The comparison includes null: clearing a never-marked student leaves no entry, while
        // clearing a saved mark stores null.
        return if (to == item.attendanceStatus) draft - id else draft + (id to to)
    }

    /**
     * "Mark the remaining as…": every still-unmarked row takes [to], assigned through
     * [afterCornerTap].
     */
    fun rest(
        students: List<StudentAttendanceItem>,
        draft: Map<Int, StudentAttendanceStatus?>,
        to: StudentAttendanceStatus,
    ): Map<Int, StudentAttendanceStatus?> =
        students.filter { effective(it, draft) == null }
            .fold(draft) { d, s -> afterCornerTap(s, d, to) }

    /** How many rows are still unmarked — what a "mark the remaining as…" would change. */
    fun restCount(
        students: List<StudentAttendanceItem>,
        draft: Map<Int, StudentAttendanceStatus?>,
    ): Int = students.count { effective(it, draft) == null }

    // --- The mode switcher -----------------------------------------------------------------------

    /** Whether the saved entry mode is the list mode; anything else means corners. */
    fun isListMode(saved: String?): Boolean = saved == MODE_LIST

    /**
     * The assignment one status-button tap makes in **list** mode:
     * already that status → Not Marked; otherwise → that status.
     */
    fun listTarget(
        item: StudentAttendanceItem,
        draft: Map<Int, StudentAttendanceStatus?>,
        status: StudentAttendanceStatus,
    ): StudentAttendanceStatus? = if (effective(item, draft) == status) null else status

    /**
     * The guide-visibility log after a save: a day is added once, up to
     * [ICONS_HIDE_AFTER_DAYS] days. Pure — persisting is the caller's job.
     */
    fun withSavedDay(days: List<String>, day: LocalDate): List<String> {
        // Days are kept as ISO strings, so a day is matched by string equality.
        val iso = day.toString()
        // A repeated day is ignored, and once the log holds 5 days it never grows. For example, 5
        // entries plus a new day returns the same 5.
        return if (iso in days || days.size >= ICONS_HIDE_AFTER_DAYS) days else days + iso
    }

    /** Whether the guide opens by itself: only for editors, and only [GUIDE_AUTO_TIMES] times. */
    fun autoGuide(timesShown: Int, canEdit: Boolean): Boolean = canEdit && timesShown < GUIDE_AUTO_TIMES

    /** The writes to make on a save: students whose non-null status differs from the saved one. */
    fun changes(
        students: List<StudentAttendanceItem>,
        draft: Map<Int, StudentAttendanceStatus?>,
    ): Map<StudentAttendanceStatus, List<StudentAttendanceItem>> =
        students.mapNotNull { s -> effective(s, draft)?.takeIf { it != s.attendanceStatus }?.let { it to s } }
        .groupBy({ it.first }, { it.second })

    /**
     * Which marked students were reset to Not Marked in the draft — a change *to null*, which
     * [changes] leaves out. The caller deletes the attendance records of exactly these.
     */
    fun removals(
        students: List<StudentAttendanceItem>,
        draft: Map<Int, StudentAttendanceStatus?>,
    ): List<StudentAttendanceItem> = students.filter {
        // Both checks are needed: draft[id] is also null for a student with no draft entry.
        // Students without a saved mark are skipped, so there is no record to delete.
        it.attendanceStatus != null &&
            it.batchStudentRelationId in draft && draft[it.batchStudentRelationId] == null
    }

    /** Live counts of the draft; nulls count as not-marked. */
    fun counts(
        students: List<StudentAttendanceItem>,
        draft: Map<Int, StudentAttendanceStatus?>,
    ): AttendanceCounts {
        // Grouping keys are nullable; unmarked students gather under the null key.
        val byStatus = students.groupingBy { effective(it, draft) }.eachCount()
        return AttendanceCounts(
            present = byStatus[StudentAttendanceStatus.Present] ?: 0,
            absent = byStatus[StudentAttendanceStatus.Absent] ?: 0,
            leave = byStatus[StudentAttendanceStatus.Leave] ?: 0,
            holiday = byStatus[StudentAttendanceStatus.Holiday] ?: 0,
            notMarked = byStatus[null] ?: 0,
        )
    }

    /** The numeric code of one mark. */
    val StudentAttendanceStatus.code: Int
        get() = when (this) {
            // There is no else branch, so a new status must be given a code here before this
            // compiles.
            StudentAttendanceStatus.Present -> 1
            StudentAttendanceStatus.Absent -> 2
            StudentAttendanceStatus.Leave -> 3
            StudentAttendanceStatus.Holiday -> 4
        }

    /** The full word of a mark for notifications. */
    val StudentAttendanceStatus.notificationWord: String
        get() = when (this) {
            StudentAttendanceStatus.Present -> "Present"
            StudentAttendanceStatus.Absent -> "Absent"
            StudentAttendanceStatus.Leave -> "Leave"
            StudentAttendanceStatus.Holiday -> "Holiday"
        }
}
