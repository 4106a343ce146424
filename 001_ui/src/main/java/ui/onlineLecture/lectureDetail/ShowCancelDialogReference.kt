/*
 * Wraps a held LectureDetailInterActor as a no-argument callback whose invoke casts the holder and
 * calls onShowCancelDialog on it.
 */
package ui.onlineLecture.lectureDetail

import kotlin.jvm.internal.FunctionReferenceImpl

private class ShowCancelDialogReference(
    holder: Any?,
) : FunctionReferenceImpl(0, holder, LectureDetailInterActor::class.java, "onShowCancelDialog", "onShowCancelDialog()V", 0), Function0<Unit> {
    override fun invoke() {
        (this.receiver as LectureDetailInterActor).onShowCancelDialog()
    }
}
