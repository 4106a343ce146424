/*
 * Function object that forwards each call to the actor's sendReceiptWhatsApp.
 */
package ui.fee

private class CollectDoneSendWhatsApp(
    private val actor: CollectFeeInterActor
) : () -> Unit {
    override fun invoke() {
        actor.sendReceiptWhatsApp()
    }
}
