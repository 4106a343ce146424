/*
 * Adapts the actor into a no-argument function whose every call forwards to reload.
 */
package ui.courses.lesson

private class CourseLessonReload(private val actor: CourseLessonInterActor) : () -> Unit {
    override fun invoke() = actor.reload()
}
