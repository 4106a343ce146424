package ui.home.model

/**
 * Which of the first-day setup steps have been completed.
 */
data class FirstDaySteps(
    val hasBatch: Boolean,
    val hasStudents: Boolean,
    val hasAttendance: Boolean,
    val hasFee: Boolean,
)
