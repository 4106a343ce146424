/*
 * Wraps PlanInterActor.pay as a no-argument function that calls pay on the stored receiver when
 * invoked.
 */
package ui.settings.plan

import kotlin.jvm.internal.FunctionReferenceImpl

internal class `PlanScreenKt$PlanScreen$1$1$3$1$1$1`(receiver: Any?) :
    FunctionReferenceImpl(0, receiver, PlanInterActor::class.java, "pay", "pay()V", 0), () -> Unit {

    override fun invoke() {
        (this.receiver as PlanInterActor).pay()
    }
}
