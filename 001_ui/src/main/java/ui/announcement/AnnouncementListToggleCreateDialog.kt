/*
 * Exposes the interactor's create-dialog toggle as a plain callback.
 */
package ui.announcement

internal class AnnouncementListToggleCreateDialog(receiver: AnnouncementListInterActor) : () -> Unit {

    private val receiver: AnnouncementListInterActor
    override fun invoke() {
        receiver.toggleCreateDialog()
    }

    /**
     * Initializes the receiver val declared above without an initializer.
     */
    init {
        this.receiver = receiver
    }
}
