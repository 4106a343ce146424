/*
 * Wraps a receiver's dismiss call as a no-argument function value.
 */
package ui.studentApp.onlinePayment

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The receiver must implement OnlinePaymentProgressInterActor, or invoke fails on the cast.
 */
internal class OnlinePaymentProgressDismissFunction(receiver: Any) : Function0<Unit>, FunctionReferenceImpl(0, receiver, OnlinePaymentProgressInterActor::class.java, "dismiss", "dismiss()V", 0) {
    fun invokeDismiss() {
        (this.receiver as OnlinePaymentProgressInterActor).dismiss()
    }

    override fun invoke() {
        invokeDismiss()
    }
}
