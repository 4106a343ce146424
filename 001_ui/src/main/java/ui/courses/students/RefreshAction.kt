/*
 * Wraps the actor's refresh call as a no-argument function object.
 */
package ui.courses.students

internal class RefreshAction(private val actor: CourseStudentsInterActor) : () -> Unit {
    override operator fun invoke() = actor.refresh()
}
