/*
 * Exposes changeReceipt on a bound CollectedInterActor as a no-argument function value.
 */
package ui.revenue.collected

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ChangeReceiptRef2(owner: Any) : FunctionReferenceImpl(0, owner, CollectedInterActor::class.java, "changeReceipt", "changeReceipt()V", 0), Function0<Unit> {
  override fun invoke() {
    (this.receiver as CollectedInterActor).changeReceipt()
  }
}
