/*
 * Adapts the actor into a no-argument function whose every call forwards to backPress.
 */
package ui.courses.lesson

private class CourseLessonBackPress(private val actor: CourseLessonInterActor) : () -> Unit {
    override fun invoke() = actor.backPress()
}
