/*
 * Forwards the raw validity text, unparsed, to updateValidity on invocation.
 */
package ui.courses.editor

internal class UpdateValidityAction(
    private val receiver: CourseEditorInterActor,
) : (String) -> Unit {
    override fun invoke(p1: String) = receiver.updateValidity(p1)
}
