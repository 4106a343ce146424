/*
 * Exposes shareWhatsApp on a bound CollectedInterActor as a no-argument function value.
 */
package ui.revenue.collected

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 0 matches Function0; owner becomes the call receiver.
 */
internal class ShareWhatsAppRef2(owner: Any) : FunctionReferenceImpl(0, owner, CollectedInterActor::class.java, "shareWhatsApp", "shareWhatsApp()V", 0), Function0<Unit> {
  override fun invoke() {
    (this.receiver as CollectedInterActor).shareWhatsApp()
  }
}
