/*
 * Function object that forwards each call to the actor's printReceipt.
 */
package ui.fee

private class CollectDonePrintReceipt(
    private val actor: CollectFeeInterActor
) : () -> Unit {
    override fun invoke() {
        actor.printReceipt()
    }
}
