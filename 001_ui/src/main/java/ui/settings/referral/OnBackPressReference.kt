/*
 * A zero-argument callback that casts its stored receiver to ReferralInterActor and calls
 * onBackPress, so a receiver of another type fails on invoke.
 */
package ui.settings.referral

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnBackPressReference(receiver0: Any) : FunctionReferenceImpl(0, receiver0, ReferralInterActor::class.java, "onBackPress", "onBackPress()V", 0), Function0<Unit> {
    override fun invoke() {
        (receiver as ReferralInterActor).onBackPress()
    }
}
