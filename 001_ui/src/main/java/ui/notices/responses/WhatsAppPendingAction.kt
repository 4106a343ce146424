/*
 * Wraps the interactor as a no-argument callback that runs whatsAppPending.
 */
package ui.notices.responses

private class WhatsAppPendingAction(private val receiver: NoticeResponsesInterActor) : () -> Unit {
    override fun invoke() = receiver.whatsAppPending()
}
