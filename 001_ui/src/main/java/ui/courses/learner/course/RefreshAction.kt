/*
 * Wraps a StudentCourseInterActor so that invoking this action calls the receiver's refresh.
 */
package ui.courses.learner.course

internal class RefreshAction(private val receiver: StudentCourseInterActor) : () -> Unit {
    override fun invoke() {
        receiver.refresh()
    }
}
