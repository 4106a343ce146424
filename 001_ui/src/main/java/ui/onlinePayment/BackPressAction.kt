/*
 * Wraps the payment interactor as a no-argument callback that calls backPress on each invocation.
 */
package ui.onlinePayment

internal class BackPressAction(private val receiver: OnlinePaymentListInterActor) : () -> Unit {
    override fun invoke(): Unit = receiver.backPress()
}
