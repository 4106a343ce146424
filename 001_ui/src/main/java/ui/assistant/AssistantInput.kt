/*
 * Forwards each text value it receives to the interactor's onInput.
 */
package ui.assistant

internal class AssistantInput(private val receiver: AssistantInterActor) : (String) -> Unit {
    override fun invoke(text: String) {
        receiver.onInput(text)
    }
}
