package data.localDb.dao

/** "How is the app being used" counts. */
data class UsageRow(
    val attendanceDays: Int,
    val feeDays: Int,
    val receiptCount: Int,
    val homeworkDays: Int,
    val classworkDays: Int,
    val staffAttendanceDays: Int,
    val examCount: Int,
    val enquiryCount: Int,
    val expenseCount: Int,
)
