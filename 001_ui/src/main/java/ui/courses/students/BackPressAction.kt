/*
 * Wraps the actor's backPress call as a no-argument function object.
 */
package ui.courses.students

internal class BackPressAction(private val actor: CourseStudentsInterActor) :
    () -> Unit {
    override operator fun invoke() = actor.backPress()
}
