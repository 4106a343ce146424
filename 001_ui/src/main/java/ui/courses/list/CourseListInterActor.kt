/*
 * Lists the course list screen's user actions, from refreshing to opening courses, storage or
 * captures.
 */
package ui.courses.list

import utils.BaseInterActor

interface CourseListInterActor : BaseInterActor {

    fun refresh()
    fun createCourse()
    fun openCourse(courseId: Int)
    fun openStorage()
    fun openCaptures()
}
