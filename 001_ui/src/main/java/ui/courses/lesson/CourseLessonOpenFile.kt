/*
 * Adapts the actor into a no-argument function whose every call forwards to openFile.
 */
package ui.courses.lesson

private class CourseLessonOpenFile(private val actor: CourseLessonInterActor) : () -> Unit {
    override fun invoke() = actor.openFile()
}
