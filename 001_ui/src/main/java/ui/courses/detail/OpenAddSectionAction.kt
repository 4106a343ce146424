/*
 * Binds openAddSection on a given interactor as a no-argument callback.
 */
package ui.courses.detail

internal class OpenAddSectionAction(private val interActor: CourseDetailInterActor) : () -> Unit {
    override fun invoke() = interActor.openAddSection()
}
