/*
 * Wraps a StudentCourseInterActor so that invoking this action calls the receiver's backPress.
 */
package ui.courses.learner.course

internal class BackPressAction(private val receiver: StudentCourseInterActor) : () -> Unit {
    override fun invoke() {
        receiver.backPress()
    }
}
