/*
 * Wraps openFees of a given StudentAnnouncementsInterActor as a zero-argument function returning
 * Unit.
 */
package ui.studentApp.announcements

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to StudentAnnouncementsInterActor.openFees on the given receiver.
internal class OpenFeesReference(receiver: Any) :
    FunctionReferenceImpl(0, receiver, StudentAnnouncementsInterActor::class.java, "openFees", "openFees()V", 0),
    Function0<Unit> {
    /**
     * Casts the stored receiver, so a receiver of any other type throws ClassCastException here.
     */
    override fun invoke() {
        (receiver as StudentAnnouncementsInterActor).openFees()
    }
}
