package data.localDb.dao

/** One-shot "today / this month" summary. */
data class TodayRow(
    val activeStudents: Int,
    val activeBatches: Int,
    val present: Int,
    val absent: Int,
    val onLeave: Int,
    val present30: Int,
    val counted30: Int,
    val lastAttendanceDate: Long?,   // most recent day attendance was taken (any time)
    val lastPaymentDate: Long?,      // most recent fee payment (any time)
    // Staff
    val activeStaff: Int,
    val staffMarked: Int,            // staff marked today
    val staffPresent: Int,           // staff marked present today
    // Fees
    val paidToday: Double,
    val paidThisMonth: Double,
    // Work (today)
    val homeworkBatchesToday: Int,   // batches that have any homework today
    val classworkBatchesToday: Int,  // batches that have any classwork today
    // Also today
    val homeworkToCheck: Int,        // not-yet-checked homework entries
    val marksPending: Int,           // exams with marks still pending
    val nextExamDate: Long?,         // date of the next exam
    val followUpsToday: Int,         // enquiries due for follow-up today
    val leavePending: Int,           // leave requests awaiting approval
    val birthdaysToday: Int,         // students whose birthday is today
    val admissionsWaiting: Int = 0,  // enquiries ready to admit
)
