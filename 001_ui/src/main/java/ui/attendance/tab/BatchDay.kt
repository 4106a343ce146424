/*
 * Holds one batch's counts for a day and derives from them whether it is marked or a holiday.
 */
package ui.attendance.tab

/**
 * Per-batch attendance counts for a day.
 */
data class BatchDay(
    val batchId: Int,
    val name: String,
    val startMinutes: Int?,
    val activeDays: Int?,
    val students: Int,
    val present: Int,
    val absent: Int,
    val leave: Int,
    val holiday: Int,
) {
    val marked: Int get() = present + absent + leave + holiday
    val isMarked: Boolean get() = marked > 0
    /**
     * Holiday 3 with other counts 0 gives true; any present, absent or leave mark, or none at all,
     * gives false.
     */
    val isHoliday: Boolean get() = holiday > 0 && holiday == marked
}
