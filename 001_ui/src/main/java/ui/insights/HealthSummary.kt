package ui.insights

/** Headline numbers. */
internal data class HealthSummary(
    val enrolledNow: Int,
    val enrolledMonthAgo: Int,
    val collectedThisMonth: Double,
    val collectedLastMonth: Double,
    val attendanceThisMonth: Double?,
    val attendanceLastMonth: Double?,
    val totalDue: Double,
    val studentsWithDue: Int,
)
