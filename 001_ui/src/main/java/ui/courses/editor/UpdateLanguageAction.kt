/*
 * Forwards each language string it is invoked with to updateLanguage.
 */
package ui.courses.editor

internal class UpdateLanguageAction(
    private val receiver: CourseEditorInterActor,
) : (String) -> Unit {
    override fun invoke(p1: String) = receiver.updateLanguage(p1)
}
