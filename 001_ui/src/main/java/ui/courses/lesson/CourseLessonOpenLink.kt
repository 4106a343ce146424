/*
 * Adapts the actor into a no-argument function whose every call forwards to openLink.
 */
package ui.courses.lesson

private class CourseLessonOpenLink(private val actor: CourseLessonInterActor) : () -> Unit {
    override fun invoke() = actor.openLink()
}
