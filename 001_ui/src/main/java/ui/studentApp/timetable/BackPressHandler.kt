/*
 * A no-argument function object that forwards each call to the actor's backPress.
 */
package ui.studentApp.timetable

private class BackPressHandler(
    private val actor: StudentTimetableInterActor,
) : () -> Unit {
    override fun invoke() {
        actor.backPress()
    }
}
