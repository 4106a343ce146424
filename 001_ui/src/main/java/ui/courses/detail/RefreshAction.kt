/*
 * Binds refresh on a given interactor as a no-argument callback.
 */
package ui.courses.detail

internal class RefreshAction(private val interActor: CourseDetailInterActor) : () -> Unit {
    override fun invoke() = interActor.refresh()
}
