package ui.attendance.tab

/** Within the Attendance tab — the students-vs-staff split. */
enum class AttendanceSection { Students, Staff }
