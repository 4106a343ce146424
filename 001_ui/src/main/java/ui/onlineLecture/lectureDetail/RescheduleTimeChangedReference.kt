/*
 * Wraps a held LectureDetailInterActor as a one-argument callback; each invoke casts the holder
 * and passes the given string to onRescheduleTimeChanged.
 */
package ui.onlineLecture.lectureDetail

import kotlin.jvm.internal.FunctionReferenceImpl

private class RescheduleTimeChangedReference(
    holder: Any?,
) : FunctionReferenceImpl(1, holder, LectureDetailInterActor::class.java, "onRescheduleTimeChanged", "onRescheduleTimeChanged(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    override fun invoke(p0: String) {
        (this.receiver as LectureDetailInterActor).onRescheduleTimeChanged(p0)
    }
}
