/*
 * Wraps askDeleteEditingLesson as a no-argument callback bound to one interactor.
 */
package ui.courses.detail

internal class AskDeleteEditingLessonAction(private val interActor: CourseDetailInterActor) : () -> Unit {
    override fun invoke() = interActor.askDeleteEditingLesson()
}
