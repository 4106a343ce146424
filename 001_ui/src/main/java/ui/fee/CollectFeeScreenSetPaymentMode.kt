package ui.fee

import data.localDb.enumPackage.PaymentMode

/**
 * Adapts setPaymentMode into a one-argument function, passing the chosen mode on unchanged.
 */
private class CollectFeeScreenSetPaymentMode(
    private val actor: CollectFeeInterActor
) : (PaymentMode) -> Unit {
    override fun invoke(mode: PaymentMode) {
        actor.setPaymentMode(mode)
    }
}
