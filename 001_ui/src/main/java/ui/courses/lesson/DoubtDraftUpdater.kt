package ui.courses.lesson

/** Forwards a doubt draft edit to [CourseLessonInterActor.updateDoubtDraft]. */
private class DoubtDraftUpdater(private val receiver: CourseLessonInterActor) : (String) -> Unit {
    /**
     * Passes the whole draft text through unchanged on every edit.
     */
    override fun invoke(text: String) = receiver.updateDoubtDraft(text)
}
