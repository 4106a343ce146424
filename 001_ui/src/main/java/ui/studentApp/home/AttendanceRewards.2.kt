/*
 * Turns a student's attendance rows into reward figures: streaks, perfect-month certificates,
 * totals and today's status. Rows are first deduplicated per date and batch relation. They are
 * then collapsed to one status per day, and those daily statuses drive the current and best
 * streak. Per-row monthly present and absent counts drive perfect months and the certificate,
 * while today's rows alone give the marking time.
 */
package ui.studentApp.home

import data.domain.model.Attendance
import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number

private const val CERTIFICATE_MIN_PRESENT = 4

private const val CERTIFICATE_SHOW_UNTIL_DAY = 10

/**
 * A day is Present if any row is Present, even when another class that day was Absent; a day with
 * none of the three statuses counts as Holiday.
 */
private fun dayStatus(rows: List<Attendance>): StudentAttendanceStatus = when {
    rows.any { it.attendanceStatus == StudentAttendanceStatus.Present } -> StudentAttendanceStatus.Present
    rows.any { it.attendanceStatus == StudentAttendanceStatus.Absent } -> StudentAttendanceStatus.Absent
    rows.any { it.attendanceStatus == StudentAttendanceStatus.Leave } -> StudentAttendanceStatus.Leave
    else -> StudentAttendanceStatus.Holiday
}

fun computeAttendanceRewards(
    history: List<Attendance>,
    today: LocalDate,
): AttendanceRewards {
    // Keeps the first row per date and batch relation pair, so a repeated class counts once.
    val classes = history.distinctBy { it.attendanceDate to it.batchStudentRelationId }
    val byDay = classes.groupBy { it.attendanceDate }.mapValues { (_, r) -> dayStatus(r) }
    val newestFirst = byDay.entries.sortedByDescending { it.key }
    var current = 0
    // Walks back from the newest day: Leave and Holiday neither add nor stop, so Present, Leave,
    // Present gives 2; the first Absent ends the count.
    for ((_, status) in newestFirst) {
        when (status) {
            StudentAttendanceStatus.Present -> current++
            StudentAttendanceStatus.Absent -> break
            else -> {}
        }
    }
    var best = 0
    var run = 0
    // Oldest to newest, so a run resets only on Absent.
    for ((_, status) in newestFirst.asReversed()) {
        when (status) {
            StudentAttendanceStatus.Present -> {
                run++
                if (run > best) best = run
            }
            StudentAttendanceStatus.Absent -> run = 0
            else -> {}
        }
    }
    // Month key is year*12+month, e.g. March 2024 gives 24291; monthStart inverts it as 24290/12 =
    // 2024 and 24290%12+1 = 3.
    val months = classes.groupBy { it.attendanceDate.year * 12 + it.attendanceDate.month.number }
        .mapValues { (_, rows) ->
            rows.count { it.attendanceStatus == StudentAttendanceStatus.Present } to
                rows.count { it.attendanceStatus == StudentAttendanceStatus.Absent }
        }
    val thisMonth = today.year * 12 + today.month.number
    // Only finished months with no Absent row and enough Present rows qualify.
    val perfect = months.filter { (m, pa) ->
        m < thisMonth && pa.second == 0 && pa.first >= CERTIFICATE_MIN_PRESENT
    }
    val monthStart = { m: Int -> LocalDate((m - 1) / 12, (m - 1) % 12 + 1, 1) }
    val lastMonthKey = thisMonth - 1
    // Only the month just before today's month, and only through day 10.
    val certificate = perfect[lastMonthKey]
        ?.takeIf { today.day <= CERTIFICATE_SHOW_UNTIL_DAY }
    val lastPerfect = perfect.keys.maxOrNull()

    val todayRows = classes.filter { it.attendanceDate == today }
    val presentToday = todayRows.filter { it.attendanceStatus == StudentAttendanceStatus.Present }
    // Prefers Present rows for the marking time, otherwise all of today's rows.
    val markingRows = presentToday.ifEmpty { todayRows }
    // Falls back to the last-modified time; millisecond values are converted to seconds.
    val markedAt = markingRows
        .mapNotNull { attendance ->
            attendance.checkInTime ?: attendance.lastModified.takeIf { it > 0 }?.let { t ->
                if (t > 100_000_000_000L) t / 1000 else t
            }
        }
        .minOrNull()

    return AttendanceRewards(
        currentStreak = current,
        bestStreak = maxOf(best, current),
        certificateMonth = certificate?.let { monthStart(lastMonthKey) },
        certificatePresentDays = certificate?.first ?: 0,
        lastPerfectMonth = lastPerfect?.let { monthStart(it) },
        lastPerfectMonthDays = lastPerfect?.let { perfect[it]?.first } ?: 0,
        totalPresent = classes.count { it.attendanceStatus == StudentAttendanceStatus.Present },
        perfectMonths = perfect.size,
        todayStatus = byDay[today],
        todayMarkedAt = markedAt,
        hasHistory = byDay.isNotEmpty(),
        lastMonthPresent = months[lastMonthKey]?.first ?: 0,
        lastMonthAbsent = months[lastMonthKey]?.second ?: 0,
    )
}
