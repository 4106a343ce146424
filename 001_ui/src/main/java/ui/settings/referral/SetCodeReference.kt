/*
 * A one-argument function bound to a receiver; invoke passes its String unchanged to setCode on
 * that receiver, cast to ReferralInterActor.
 */
package ui.settings.referral

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SetCodeReference(receiver0: Any) : FunctionReferenceImpl(1, receiver0, ReferralInterActor::class.java, "setCode", "setCode(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    override fun invoke(p0: String) {
        (receiver as ReferralInterActor).setCode(p0)
    }
}
