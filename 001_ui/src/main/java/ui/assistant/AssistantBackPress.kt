/*
 * Adapts a no-argument callback into a back-press request on the interactor.
 */
package ui.assistant

internal class AssistantBackPress(private val receiver: AssistantInterActor) : () -> Unit {
    override fun invoke() {
        receiver.backPress()
    }
}
