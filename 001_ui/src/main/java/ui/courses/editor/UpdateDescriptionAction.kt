/*
 * Forwards each description string it is invoked with to updateDescription.
 */
package ui.courses.editor

internal class UpdateDescriptionAction(
    private val receiver: CourseEditorInterActor,
) : (String) -> Unit {
    override fun invoke(p1: String) = receiver.updateDescription(p1)
}
