/*
 * Wraps a HomeInterActor as a no-argument function; each invocation calls openSearch on it.
 */
package ui.home

internal class WideHeroOpenSearch(private val receiver: HomeInterActor) : () -> Unit {
    override fun invoke() = receiver.openSearch()
}
