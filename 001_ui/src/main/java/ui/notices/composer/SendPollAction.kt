package ui.notices.composer

/**
 * No-argument action that calls send on the composer interactor.
 */
internal class SendPollAction(private val receiver: NoticeComposerInterActor) : () -> Unit {
    override fun invoke() {
        receiver.send()
    }
}
