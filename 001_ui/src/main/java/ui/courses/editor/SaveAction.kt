/*
 * Wraps save as a no-argument function object calling the receiver.
 */
package ui.courses.editor

internal class SaveAction(
    private val receiver: CourseEditorInterActor,
) : () -> Unit {
    override fun invoke() = receiver.save()
}
