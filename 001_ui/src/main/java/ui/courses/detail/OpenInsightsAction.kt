/*
 * Binds openInsights on a given interactor as a no-argument callback.
 */
package ui.courses.detail

internal class OpenInsightsAction(private val interActor: CourseDetailInterActor) : () -> Unit {
    override fun invoke() = interActor.openInsights()
}
