/*
 * Callable object that passes the given query string to the interactor's setQuery.
 */
package ui.batch

internal class SetQueryAction(private val receiver: BatchesInterActor){
    operator fun invoke(q: String) = receiver.setQuery(q)
}
