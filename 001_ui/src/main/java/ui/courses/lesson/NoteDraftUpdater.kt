package ui.courses.lesson

/** Forwards a note draft edit to [CourseLessonInterActor.updateNoteDraft]. */
private class NoteDraftUpdater(private val receiver: CourseLessonInterActor) : (String) -> Unit {
    /**
     * Passes the whole draft text through unchanged on every edit.
     */
    override fun invoke(text: String) = receiver.updateNoteDraft(text)
}
