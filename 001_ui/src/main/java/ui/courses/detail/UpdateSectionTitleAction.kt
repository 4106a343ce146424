/*
 * Forwards each String it receives unchanged to the interactor's updateSectionTitle.
 */
package ui.courses.detail

internal class UpdateSectionTitleAction(private val interActor: CourseDetailInterActor) : (String) -> Unit {
    override fun invoke(value: String) = interActor.updateSectionTitle(value)
}
