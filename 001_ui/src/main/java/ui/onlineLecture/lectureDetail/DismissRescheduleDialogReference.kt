/*
 * Wraps a held LectureDetailInterActor as a no-argument callback whose invoke casts the holder and
 * calls onDismissRescheduleDialog on it.
 */
package ui.onlineLecture.lectureDetail

import kotlin.jvm.internal.FunctionReferenceImpl

private class DismissRescheduleDialogReference(
    holder: Any?,
) : FunctionReferenceImpl(0, holder, LectureDetailInterActor::class.java, "onDismissRescheduleDialog", "onDismissRescheduleDialog()V", 0), Function0<Unit> {
    override fun invoke() {
        (this.receiver as LectureDetailInterActor).onDismissRescheduleDialog()
    }
}
