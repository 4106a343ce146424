/*
 * Forwards each title string it is invoked with to updateTitle.
 */
package ui.courses.editor

internal class UpdateTitleAction(
    private val receiver: CourseEditorInterActor,
) : (String) -> Unit {
    override fun invoke(p1: String) = receiver.updateTitle(p1)
}
