/*
 * Forwards the typed days text unchanged to the actor's updateAddDays.
 */
package ui.courses.students

internal class UpdateAddDaysReference(private val actor: CourseStudentsInterActor) : (String) -> Unit {
    override operator fun invoke(days: String) = actor.updateAddDays(days)
}
