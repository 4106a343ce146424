/*
 * Binds a CalendarInterActor to a Boolean callback that calls updateVisibleToStudents; the
 * descriptor (Z)V denotes one JVM boolean parameter and a void return.
 */
package ui.calendar.common

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

import ui.calendar.CalendarInterActor

// Bound reference to CalendarInterActor.updateVisibleToStudents.
internal class UpdateVisibleToStudentsFunction(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    CalendarInterActor::class.java,
    "updateVisibleToStudents",
    "updateVisibleToStudents(Z)V",
    0,
), Function1<Boolean, Unit> {
    /**
     * The Boolean is passed through unchanged, and the cast throws ClassCastException for a
     * receiver of any other type.
     */
    override fun invoke(p1: Boolean) {
        (receiver as CalendarInterActor).updateVisibleToStudents(p1)
    }
}
