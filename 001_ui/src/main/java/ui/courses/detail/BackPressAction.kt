/*
 * Adapts an interactor's backPress call into a plain no-argument callback.
 */
package ui.courses.detail

internal class BackPressAction(private val interActor: CourseDetailInterActor) : () -> Unit {
    override fun invoke() = interActor.backPress()
}
