/*
 * Wraps DuesInterActor.clearFilters as a no-argument function value that forwards each call.
 */
package ui.revenue.dues

internal class ClearFiltersAction(private val receiver: DuesInterActor) : () -> Unit {
    override fun invoke() = receiver.clearFilters()
}
