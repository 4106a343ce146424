/*
 * Wraps a CalendarInterActor as a one-argument String callback that calls updateFromDate; the
 * superclass records the name and descriptor for equality and reflection.
 */
package ui.calendar.common

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

import ui.calendar.CalendarInterActor

// Bound reference to CalendarInterActor.updateFromDate.
internal class UpdateFromDateFunction(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    CalendarInterActor::class.java,
    "updateFromDate",
    "updateFromDate(Ljava/lang/String;)V",
    0,
), Function1<String, Unit> {
    /**
     * This throws ClassCastException here if the receiver was not a CalendarInterActor.
     */
    override fun invoke(p1: String) {
        (receiver as CalendarInterActor).updateFromDate(p1)
    }
}
