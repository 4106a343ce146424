/*
 * Binds one student id, so that invoking it toggles that id's selection through the actor.
 */
package ui.courses.students

internal class ToggleSelectedAction(
    private val actor: CourseStudentsInterActor,
    private val id: Int
) : () -> Unit {
    override operator fun invoke() = actor.toggleSelected(id)
}
