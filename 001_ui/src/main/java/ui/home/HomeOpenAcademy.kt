/*
 * Wraps a HomeInterActor as a no-argument function; each invocation calls openAcademy on it.
 */
package ui.home

internal class HomeOpenAcademy(private val receiver: HomeInterActor) : () -> Unit {
    override fun invoke() = receiver.openAcademy()
}
