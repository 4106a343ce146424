/*
 * Adapts a CalendarInterActor into a String callback forwarding to updateDescription; the
 * superclass keeps its name, arity and JVM signature for equality and reflection.
 */
package ui.calendar.common

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

import ui.calendar.CalendarInterActor

// Bound reference to CalendarInterActor.updateDescription.
internal class UpdateDescriptionFunction(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    CalendarInterActor::class.java,
    "updateDescription",
    "updateDescription(Ljava/lang/String;)V",
    0,
), Function1<String, Unit> {
    /**
     * The receiver is cast on every call, so any other receiver type throws ClassCastException.
     */
    override fun invoke(p1: String) {
        (receiver as CalendarInterActor).updateDescription(p1)
    }
}
