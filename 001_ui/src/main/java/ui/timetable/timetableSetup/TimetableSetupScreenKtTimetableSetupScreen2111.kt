/*
 * Wraps an interActor as a no-argument function whose every invoke calls its downloadPdf. The
 * superclass stores the receiver, method name and signature, so it behaves like a bound method
 * reference.
 */
package ui.timetable.timetableSetup

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class TimetableSetupScreenKtTimetableSetupScreen2111(
    interActor: TimetableSetupInterActor,
) : FunctionReferenceImpl(
    0,
    interActor,
    TimetableSetupInterActor::class.java,
    "downloadPdf",
    "downloadPdf()V",
    0,
), Function0<Unit> {
    override fun invoke() {
        (this.receiver as TimetableSetupInterActor).downloadPdf()
    }
}
