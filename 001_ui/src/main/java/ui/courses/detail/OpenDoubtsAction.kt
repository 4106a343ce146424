/*
 * Binds openDoubts on a given interactor as a no-argument callback.
 */
package ui.courses.detail

internal class OpenDoubtsAction(private val interActor: CourseDetailInterActor) : () -> Unit {
    override fun invoke() = interActor.openDoubts()
}
