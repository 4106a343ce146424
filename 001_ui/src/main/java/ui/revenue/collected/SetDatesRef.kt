/*
 * Exposes setDates on a bound CollectedInterActor as a two-argument function taking two LocalDate
 * values.
 */
package ui.revenue.collected

import kotlinx.datetime.LocalDate
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SetDatesRef2(owner: Any) : FunctionReferenceImpl(2, owner, CollectedInterActor::class.java, "setDates", "setDates(Lkotlinx/datetime/LocalDate;Lkotlinx/datetime/LocalDate;)V", 0), Function2<LocalDate, LocalDate, Unit> {
  /**
   * Arguments keep their order: p1 goes first and p2 second to setDates.
   */
  override fun invoke(p1: LocalDate, p2: LocalDate) {
    (this.receiver as CollectedInterActor).setDates(p1, p2)
  }
}
