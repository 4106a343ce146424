package data.localDb.dao

/**
 * Holds three counts: students in, students out, staff in.
 */
data class KioskDayRow(val studentsIn: Int, val studentsOut: Int, val staffIn: Int)
