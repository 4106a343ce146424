/*
 * Checkbox callback that ignores the new checked value and only toggles the bound id.
 */
package ui.courses.students

internal class ToggleSelectedOnCheck(
    private val actor: CourseStudentsInterActor,
    private val id: Int
) : (Boolean) -> Unit {
    override operator fun invoke(checked: Boolean) = actor.toggleSelected(id)
}
