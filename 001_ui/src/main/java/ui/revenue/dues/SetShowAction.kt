/*
 * Wraps DuesInterActor.setShow as a function value that forwards the chosen DueShow unchanged.
 */
package ui.revenue.dues

internal class SetShowAction(private val receiver: DuesInterActor) : (DueShow) -> Unit {
    override fun invoke(show: DueShow) = receiver.setShow(show)
}
