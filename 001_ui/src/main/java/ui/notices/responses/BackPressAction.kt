/*
 * Adapts the interactor into a no-argument callback that calls backPress.
 */
package ui.notices.responses

private class BackPressAction(private val receiver: NoticeResponsesInterActor) : () -> Unit {
    override fun invoke() = receiver.backPress()
}
