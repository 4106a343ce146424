/*
 * Wraps DuesInterActor.setSort as a function value that forwards the chosen DueSort unchanged.
 */
package ui.revenue.dues

internal class SetSortAction(private val receiver: DuesInterActor) : (DueSort) -> Unit {
    override fun invoke(sort: DueSort) = receiver.setSort(sort)
}
