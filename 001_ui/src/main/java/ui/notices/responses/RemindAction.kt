/*
 * Wraps the interactor as a no-argument callback that triggers remind.
 */
package ui.notices.responses

private class RemindAction(private val receiver: NoticeResponsesInterActor) : () -> Unit {
    override fun invoke() = receiver.remind()
}
