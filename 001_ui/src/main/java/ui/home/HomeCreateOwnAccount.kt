/*
 * Wraps a HomeInterActor as a no-argument function; each invocation calls createOwnAccount on it.
 */
package ui.home

internal class HomeCreateOwnAccount(private val receiver: HomeInterActor) : () -> Unit {
    override fun invoke() = receiver.createOwnAccount()
}
