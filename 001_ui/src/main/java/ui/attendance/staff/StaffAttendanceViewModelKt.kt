@file:JvmName("StaffAttendanceViewModelKt")

package ui.attendance.staff

private const val HOLD_HINT_VISITS = 3

private const val HOLD_HINT_DONE = 99
