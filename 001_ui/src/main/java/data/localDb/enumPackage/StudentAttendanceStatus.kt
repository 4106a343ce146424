/*
 * Lists the four attendance states a student record can take.
 */
package data.localDb.enumPackage

enum class StudentAttendanceStatus {
    Present, Absent, Leave, Holiday
}
