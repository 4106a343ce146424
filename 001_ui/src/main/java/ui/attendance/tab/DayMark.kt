package ui.attendance.tab

/** Attendance mark for a day. */
enum class DayMark { All, Some, None, NoClass }
