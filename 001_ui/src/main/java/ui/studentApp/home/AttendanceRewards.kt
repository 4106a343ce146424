/*
 * Immutable summary of a student's attendance figures for the home screen. Every field has a
 * default, so a no-argument instance holds zeros, nulls and false, and any field can be set on its
 * own.
 */
package ui.studentApp.home

import data.localDb.enumPackage.StudentAttendanceStatus
import kotlinx.datetime.LocalDate

data class AttendanceRewards(
    val currentStreak: Int = 0,
    val bestStreak: Int = 0,
    val certificateMonth: LocalDate? = null,
    val certificatePresentDays: Int = 0,
    val lastPerfectMonth: LocalDate? = null,
    val lastPerfectMonthDays: Int = 0,
    val totalPresent: Int = 0,
    val perfectMonths: Int = 0,
    val todayStatus: StudentAttendanceStatus? = null,
    val todayMarkedAt: Long? = null,
    val lastMonthPresent: Int = 0,
    val lastMonthAbsent: Int = 0,
    val hasHistory: Boolean = false
)
