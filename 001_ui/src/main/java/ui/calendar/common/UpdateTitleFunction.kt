/*
 * Exposes CalendarInterActor.updateTitle as a String-to-Unit function bound to one receiver; the
 * superclass holds arity, owner, name and signature for reflection.
 */
package ui.calendar.common

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

import ui.calendar.CalendarInterActor

// Bound reference to CalendarInterActor.updateTitle.
internal class UpdateTitleFunction(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    CalendarInterActor::class.java,
    "updateTitle",
    "updateTitle(Ljava/lang/String;)V",
    0,
), Function1<String, Unit> {
    /**
     * The cast is made per call, so a wrong receiver fails only when invoked.
     */
    override fun invoke(p1: String) {
        (receiver as CalendarInterActor).updateTitle(p1)
    }
}
