/*
 * Wraps the interactor's openScheduledNotices call as a no-argument callback for UI handlers.
 */
package ui.announcement

internal class AnnouncementListOpenScheduledNotices(receiver: AnnouncementListInterActor) :
    () -> Unit {
    private val receiver: AnnouncementListInterActor = receiver
    override fun invoke() {
        receiver.openScheduledNotices()
    }
}
