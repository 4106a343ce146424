/*
 * Wraps a receiver as a zero-argument function that casts it to ReferralInterActor and calls
 * applyCode.
 */
package ui.settings.referral

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ApplyCodeReference(receiver0: Any) : FunctionReferenceImpl(0, receiver0, ReferralInterActor::class.java, "applyCode", "applyCode()V", 0), Function0<Unit> {
    override fun invoke() {
        (receiver as ReferralInterActor).applyCode()
    }
}
