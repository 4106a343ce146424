/*
 * Adapts the actor into a one-argument function that passes the given code to setAudioLanguage.
 */
package ui.courses.lesson

private class CourseLessonSetAudioLanguage(private val actor: CourseLessonInterActor) : (String) -> Unit {
    override fun invoke(code: String) = actor.setAudioLanguage(code)
}
