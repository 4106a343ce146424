/*
 * Forwards each subtitle string it is invoked with to updateSubtitle.
 */
package ui.courses.editor

internal class UpdateSubtitleAction(
    private val receiver: CourseEditorInterActor,
) : (String) -> Unit {
    override fun invoke(p1: String) = receiver.updateSubtitle(p1)
}
