package ui.home.model

import kotlinx.datetime.LocalDate

/**
 * Snapshot of today's counts for the home screen.
 */
data class TodayCounts(
    val activeStudents: Int = 0,
    val activeBatches: Int = 0,
    val present: Int = 0,
    val absent: Int = 0,
    val onLeave: Int = 0,
    val present30: Int = 0,    // last-30-days attendance % (numerator)
    val counted30: Int = 0,    // last-30-days attendance % (denominator)
    val lastAttendanceDate: LocalDate? = null,
    val lastPaymentDate: LocalDate? = null,
    val activeStaff: Int = 0,
    val staffMarked: Int = 0,
    val staffPresent: Int = 0,
    val paidToday: Double = 0.0,
    val paidThisMonth: Double = 0.0,
    val homeworkBatchesToday: Int = 0,
    val classworkBatchesToday: Int = 0,
    val homeworkToCheck: Int = 0,
    val marksPending: Int = 0,
    val nextExamDate: LocalDate? = null,
    val followUpsToday: Int = 0,
    val leavePending: Int = 0,
    val birthdaysToday: Int = 0,
    val admissionsWaiting: Int = 0,
)
