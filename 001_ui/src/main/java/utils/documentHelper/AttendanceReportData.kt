/*
 * Pairs a day number with an integer attendance status code.
 */
package utils.documentHelper

data class AttendanceReportData(
    val day:Int,
    val status:Int
)
