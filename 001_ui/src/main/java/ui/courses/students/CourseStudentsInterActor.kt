package ui.courses.students

import data.network.dto.CourseStudentDto
import utils.BaseInterActor

/**
 * Contract of actions the Course Students screen exposes to its UI layer.
 */
interface CourseStudentsInterActor : BaseInterActor {
    fun refresh()
    fun updateQuery(value: String)
    fun openAdd(show: Boolean)
    fun updateAddQuery(value: String)
    fun toggleSelected(studentId: Int)
    fun updateAddDays(value: String)
    fun giveAccess()
    /**
     * The student parameter is nullable, so callers may pass null.
     */
    fun askRevoke(student: CourseStudentDto?)
    /**
     * No student parameter, so the target must come from state the implementer already holds.
     */
    fun revoke()

    fun askReset(student: CourseStudentDto?)

    fun resetDevices()
}
