/*
 * Forwards each Boolean it receives, unchanged, to the receiver's toggleAddToCalendar.
 */
package ui.notices.composer

private class AddToCalendarToggle(
    private val receiver: NoticeComposerInterActor,
    ) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = receiver.toggleAddToCalendar(value)
}
