/*
 * Returns the very AttendanceByMonthResponse instance it receives, unchanged and unchecked.
 */
package repository

import data.network.dto.AttendanceByMonthResponse

internal suspend fun passThroughAttendanceByMonth(it: AttendanceByMonthResponse): AttendanceByMonthResponse {
    return it
}
