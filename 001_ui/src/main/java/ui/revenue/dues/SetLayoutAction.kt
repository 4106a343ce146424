/*
 * Wraps DuesInterActor.setLayout as a function value that forwards the chosen DueLayout unchanged.
 */
package ui.revenue.dues

internal class SetLayoutAction(private val receiver: DuesInterActor) : (DueLayout) -> Unit {
    override fun invoke(layout: DueLayout) = receiver.setLayout(layout)
}
