/*
 * Adapts the interactor's back action into a plain no-argument callback.
 */
package ui.announcement

internal class AnnouncementListBackPress(private val receiver: AnnouncementListInterActor) :
    () -> Unit {
    override fun invoke() {
        receiver.backPress()
    }
}
