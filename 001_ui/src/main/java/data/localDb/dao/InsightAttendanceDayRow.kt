package data.localDb.dao

/**
 * Attendance folded per day and batch: how many students were present out of those counted.
 */
data class InsightAttendanceDayRow(
    val date: Long,
    val batchId: Int,
    val present: Int,
    val counted: Int,
)
