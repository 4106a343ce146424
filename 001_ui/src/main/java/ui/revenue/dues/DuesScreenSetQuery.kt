/*
 * Passes each search phrase straight to the interactor's setQuery, wrapped as a one-argument
 * callback.
 */
package ui.revenue.dues

internal class DuesScreenSetQuery(private val interActor: DuesInterActor,) : (String) -> Unit {
    override fun invoke(query: String) {
        interActor.setQuery(query)
    }
}
