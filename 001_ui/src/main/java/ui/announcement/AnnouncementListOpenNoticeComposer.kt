/*
 * Wraps the interactor's openNoticeComposer call as a no-argument callback for UI handlers.
 */
package ui.announcement

internal class AnnouncementListOpenNoticeComposer(receiver: AnnouncementListInterActor) :
    () -> Unit {
    private val receiver: AnnouncementListInterActor = receiver
    override fun invoke() {
        receiver.openNoticeComposer()
    }
}
