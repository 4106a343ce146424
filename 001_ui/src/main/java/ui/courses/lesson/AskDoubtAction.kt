package ui.courses.lesson

/** Forwards the ask-doubt action to [CourseLessonInterActor.askDoubt]. */
private class AskDoubtAction(private val receiver: CourseLessonInterActor) : () -> Unit {
    /**
     * A named class in place of a lambda that calls askDoubt on the receiver.
     */
    override fun invoke() = receiver.askDoubt()
}
