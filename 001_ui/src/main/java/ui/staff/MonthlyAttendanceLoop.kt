package ui.staff

import kotlinx.coroutines.flow.combine

/** Collects staff monthly attendance records for the given month keys. */
internal suspend fun StaffProfileViewModel.collectMonthlyAttendance(months: List<String>) {
    // Emits only after every month's flow has emitted once, then re-flattens in the order of
    // months whenever any month changes.
    combine(months.map { staffRepository.collectStaffAttendancesMonthly(staffId, it) }) { it.toList().flatten() }
        .collect(AttendanceMonthsCollector(this))
}
