/*
 * Binds one message so that each rating value is passed to interActor.rate for it.
 */
package ui.assistant

internal class AssistantRate(
    private val interActor: AssistantInterActor,
    private val message: AssistantMessage,
) : (Int) -> Unit {
    override fun invoke(v: Int) {
        interActor.rate(message, v)
    }
}
