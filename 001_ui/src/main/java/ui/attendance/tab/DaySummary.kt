package ui.attendance.tab

/** Day-level attendance summary. */
data class DaySummary(
    val meeting: Int,
    val marked: Int,
    val present: Int,
    val absent: Int,
    val leave: Int,
    val left: List<BatchDay>,
    val holiday: Boolean,
)
