/*
 * Binds saveLesson on a given interactor as a no-argument callback.
 */
package ui.courses.detail

internal class SaveLessonAction(private val interActor: CourseDetailInterActor) : () -> Unit {
    override fun invoke() = interActor.saveLesson()
}
