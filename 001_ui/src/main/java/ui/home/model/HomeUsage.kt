package ui.home.model

/** Usage counters rendered on the home screen. */
data class HomeUsage(
    val attendanceDays: Int = 0,
    val feeDays: Int = 0,
    val receiptCount: Int = 0,
    val homeworkDays: Int = 0,
    val classworkDays: Int = 0,
    val staffAttendanceDays: Int = 0,
    val examCount90: Int = 0,
    val enquiryCount: Int = 0,
    val expenseCount: Int = 0,
)
