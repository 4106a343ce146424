/*
 * Function object that forwards each call to the actor's sendReceiptOtherWay.
 */
package ui.fee

private class CollectDoneSendOtherWay(
    private val actor: CollectFeeInterActor
) : () -> Unit {
    override fun invoke() {
        actor.sendReceiptOtherWay()
    }
}
