package ui.courses.lesson

/** Forwards the cancel-edit action to [CourseLessonInterActor.cancelEditNote]. */
private class CancelEditNoteAction(private val receiver: CourseLessonInterActor) : () -> Unit {
    /**
     * A named class in place of a lambda that calls cancelEditNote on the receiver.
     */
    override fun invoke() = receiver.cancelEditNote()
}
