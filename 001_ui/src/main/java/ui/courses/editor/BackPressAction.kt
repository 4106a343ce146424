/*
 * Wraps CourseEditorInterActor.backPress as a no-argument function object for callbacks.
 */
package ui.courses.editor

internal class BackPressAction(
    private val receiver: CourseEditorInterActor,
) : () -> Unit {
    override fun invoke() = receiver.backPress()
}
