package ui.courses.lesson

/** Forwards the save-note action to [CourseLessonInterActor.saveNote]. */
private class SaveNoteAction(private val receiver: CourseLessonInterActor) : () -> Unit {
    /**
     * A named class in place of a lambda that calls saveNote on the receiver.
     */
    override fun invoke() = receiver.saveNote()
}
