/*
 * Binds one message so that invoking the callback retries exactly that message.
 */
package ui.assistant

internal class AssistantRetry(
    private val interActor: AssistantInterActor,
    private val message: AssistantMessage,
) : () -> Unit {
    override fun invoke() {
        interActor.retry(message)
    }
}
