/*
 * Wraps a held LectureDetailInterActor as a no-argument callback whose invoke casts the holder and
 * calls onShowRescheduleDialog on it.
 */
package ui.onlineLecture.lectureDetail

import kotlin.jvm.internal.FunctionReferenceImpl

private class ShowRescheduleDialogReference(
    holder: Any?,
) : FunctionReferenceImpl(0, holder, LectureDetailInterActor::class.java, "onShowRescheduleDialog", "onShowRescheduleDialog()V", 0), Function0<Unit> {
    override fun invoke() {
        (this.receiver as LectureDetailInterActor).onShowRescheduleDialog()
    }
}
