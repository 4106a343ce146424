/*
 * Wraps a held LectureDetailInterActor as a no-argument callback; each invoke casts the holder and
 * calls onBack.
 */
package ui.onlineLecture.lectureDetail

import kotlin.jvm.internal.FunctionReferenceImpl

private class OnBackReference(
    holder: Any?,
) : FunctionReferenceImpl(0, holder, LectureDetailInterActor::class.java, "onBack", "onBack()V", 0), Function0<Unit> {
    override fun invoke() {
        (this.receiver as LectureDetailInterActor).onBack()
    }
}
