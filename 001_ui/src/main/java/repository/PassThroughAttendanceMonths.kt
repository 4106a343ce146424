/*
 * Returns the very AttendanceMonthsResponse instance it receives, unchanged and unchecked.
 */
package repository

import data.network.dto.AttendanceMonthsResponse

internal suspend fun passThroughAttendanceMonths(it: AttendanceMonthsResponse): AttendanceMonthsResponse {
    return it
}
