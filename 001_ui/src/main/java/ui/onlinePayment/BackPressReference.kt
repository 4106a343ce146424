/*
 * Wraps a PaymentConfirmationsInterActor receiver as a no-argument function value whose invocation
 * casts the receiver and calls backPress.
 */
package ui.onlinePayment

/** Synthetic class for a callable function reference. */
private class BackPressReference(receiver: Any?) :
    kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, PaymentConfirmationsInterActor::class.java, "backPress", "backPress()V", 0),
    () -> Unit {
    override fun invoke() {
        (receiver as PaymentConfirmationsInterActor).backPress()
    }
}
