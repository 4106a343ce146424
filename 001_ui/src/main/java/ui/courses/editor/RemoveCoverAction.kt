/*
 * Wraps removeCover as a no-argument function object on the given receiver.
 */
package ui.courses.editor

internal class RemoveCoverAction(
    private val receiver: CourseEditorInterActor,
) : () -> Unit {
    override fun invoke() = receiver.removeCover()
}
