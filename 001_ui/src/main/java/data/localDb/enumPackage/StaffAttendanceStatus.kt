/*
 * Staff attendance outcomes, including half day and holiday.
 */
package data.localDb.enumPackage

enum class StaffAttendanceStatus {
    Present,Absent,HalfDay,Holiday
}
