/*
 * Turns BatchInterActor.navigateToCollectedFeeList into a no-argument function value held as () ->
 * Unit.
 */
package ui.batch

internal class BatchScreenCollectedFeeList(
    private val receiver: BatchInterActor,
) : () -> Unit {
    override fun invoke() = receiver.navigateToCollectedFeeList()
}
