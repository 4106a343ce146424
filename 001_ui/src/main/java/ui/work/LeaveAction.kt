/*
 * Wraps the interactor's leave call as a no-argument function value.
 */
package ui.work

/** Leave the sheet. */
internal class LeaveAction(private val receiver: GiveWorkInterActor) : () -> Unit {
    override fun invoke() = receiver.leave()
}
