/*
 * Wraps a held LectureDetailInterActor as a no-argument callback whose invoke casts the holder and
 * calls onConfirmReschedule on it.
 */
package ui.onlineLecture.lectureDetail

import kotlin.jvm.internal.FunctionReferenceImpl

private class ConfirmRescheduleReference(
    holder: Any?,
) : FunctionReferenceImpl(0, holder, LectureDetailInterActor::class.java, "onConfirmReschedule", "onConfirmReschedule()V", 0), Function0<Unit> {
    override fun invoke() {
        (this.receiver as LectureDetailInterActor).onConfirmReschedule()
    }
}
