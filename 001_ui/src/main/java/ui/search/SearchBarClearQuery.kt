/*
 * Adapts a SearchInterActor into a plain no-argument function that forwards each call to its
 * clearQuery.
 */
package ui.search

internal class SearchBarClearQuery(private val receiver: SearchInterActor) : () -> Unit {
    override fun invoke() {
        this.receiver.clearQuery()
    }
}
