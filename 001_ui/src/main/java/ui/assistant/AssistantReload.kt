/*
 * Turns a no-argument callback into a reload request on the interactor.
 */
package ui.assistant

internal class AssistantReload(private val receiver: AssistantInterActor) : () -> Unit {
    override fun invoke() {
        receiver.reload()
    }
}
