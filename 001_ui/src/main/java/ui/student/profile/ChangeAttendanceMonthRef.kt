/*
 * Passes the month integer to changeAttendanceMonth as it is, without checking or converting it.
 */
package ui.student.profile

internal class ChangeAttendanceMonthRef(private val actor: StudentProfileInterActor) : (Int) -> Unit { override fun invoke(month: Int) = actor.changeAttendanceMonth(month) }
