/*
 * Forwards the typed query text unchanged to the actor's updateQuery.
 */
package ui.courses.students

internal class UpdateQueryReference(private val actor: CourseStudentsInterActor) : (String) -> Unit {
    override operator fun invoke(query: String) = actor.updateQuery(query)
}
