/*
 * List screen actions: reload, switch tab by integer index, and open a course by id.
 */
package ui.courses.learner.list

import utils.BaseInterActor

interface StudentCoursesInterActor : BaseInterActor {
    fun refresh()
    fun selectTab(tab: Int)
    fun openCourse(courseId: Int)
}
