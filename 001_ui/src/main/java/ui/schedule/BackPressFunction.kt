/*
 * Adapts a bound ScheduleInterActor into a no-argument function that calls its backPress.
 */
package ui.schedule

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [ScheduleInterActor.backPress]. */
private class BackPressFunction(receiver: Any) :
    FunctionReferenceImpl(
        0,
        receiver,
        ScheduleInterActor::class.java,
        "backPress",
        "backPress()V",
        0,
    ),
    Function0<Unit> {
    /**
     * A receiver that isn't a ScheduleInterActor throws ClassCastException here.
     */
    override fun invoke() {
        (boundReceiver as ScheduleInterActor).backPress()
    }
}
