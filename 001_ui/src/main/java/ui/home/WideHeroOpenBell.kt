/*
 * Wraps a HomeInterActor as a no-argument function; each invocation calls openBell on it.
 */
package ui.home

internal class WideHeroOpenBell(private val receiver: HomeInterActor) : () -> Unit {
    override fun invoke() = receiver.openBell()
}
