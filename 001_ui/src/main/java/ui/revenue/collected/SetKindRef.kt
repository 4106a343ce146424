/*
 * Exposes setKind on a bound CollectedInterActor as a one-argument function taking a
 * CollectedKind.
 */
package ui.revenue.collected

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SetKindRef2(owner: Any) : FunctionReferenceImpl(1, owner, CollectedInterActor::class.java, "setKind", "setKind(Lui/revenue/collected/CollectedKind;)V", 0), Function1<CollectedKind, Unit> {
  /**
   * The given CollectedKind is handed unchanged to setKind on the owner.
   */
  override fun invoke(p1: CollectedKind) {
    (this.receiver as CollectedInterActor).setKind(p1)
  }
}
