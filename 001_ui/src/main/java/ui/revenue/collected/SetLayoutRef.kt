/*
 * Exposes setLayout on a bound CollectedInterActor as a one-argument function taking a
 * CollectedLayout.
 */
package ui.revenue.collected

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SetLayoutRef2(owner: Any) : FunctionReferenceImpl(1, owner, CollectedInterActor::class.java, "setLayout", "setLayout(Lui/revenue/collected/CollectedLayout;)V", 0), Function1<CollectedLayout, Unit> {
  /**
   * The given CollectedLayout is handed unchanged to setLayout on the owner.
   */
  override fun invoke(p1: CollectedLayout) {
    (this.receiver as CollectedInterActor).setLayout(p1)
  }
}
