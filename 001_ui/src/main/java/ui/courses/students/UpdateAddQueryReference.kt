/*
 * Forwards the typed text unchanged to the actor's updateAddQuery.
 */
package ui.courses.students

internal class UpdateAddQueryReference(private val actor: CourseStudentsInterActor) : (String) -> Unit {
    override operator fun invoke(query: String) = actor.updateAddQuery(query)
}
