package ui.attendance

/** Live counts of a day's attendance draft, per status. */
data class AttendanceCounts(
    val present: Int = 0,
    val absent: Int = 0,
    val leave: Int = 0,
    val holiday: Int = 0,
    val notMarked: Int = 0,
) {
    /**
     * Not Marked is left out, so total counts only rows that carry a mark.
     */
    val total: Int get() = present + absent + leave + holiday
}
