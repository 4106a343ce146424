/*
 * Binds a CalendarInterActor to a String callback that calls updateToDate, with owner, name and
 * JVM descriptor kept by the superclass for reflection.
 */
package ui.calendar.common

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

import ui.calendar.CalendarInterActor

// Bound reference to CalendarInterActor.updateToDate.
internal class UpdateToDateFunction(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    CalendarInterActor::class.java,
    "updateToDate",
    "updateToDate(Ljava/lang/String;)V",
    0,
), Function1<String, Unit> {
    /**
     * The receiver is unchecked until this cast, which throws ClassCastException for other types.
     */
    override fun invoke(p1: String) {
        (receiver as CalendarInterActor).updateToDate(p1)
    }
}
