/*
 * Binds openStudents on a given interactor as a no-argument callback.
 */
package ui.courses.detail

internal class OpenStudentsAction(private val interActor: CourseDetailInterActor) : () -> Unit {
    override fun invoke() = interActor.openStudents()
}
