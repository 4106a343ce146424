package data.localDb.dao

/**
 * Per-student attendance over two consecutive windows: the recent period and the earlier period.
 */
data class InsightStudentAttendanceRow(
    val studentId: Int,
    val recentPresent: Int,
    val recentCounted: Int,
    val earlierPresent: Int,
    val earlierCounted: Int
)
