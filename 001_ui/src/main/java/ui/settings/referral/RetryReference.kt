/*
 * A zero-argument function bound to a receiver; each invoke casts that receiver to
 * ReferralInterActor and calls retry.
 */
package ui.settings.referral

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RetryReference(receiver0: Any) : FunctionReferenceImpl(0, receiver0, ReferralInterActor::class.java, "retry", "retry()V", 0), Function0<Unit> {
    override fun invoke() {
        (receiver as ReferralInterActor).retry()
    }
}
