/*
 * Wraps a held LectureDetailInterActor as a no-argument callback; each invoke casts the holder and
 * calls onStartLecture.
 */
package ui.onlineLecture.lectureDetail

import kotlin.jvm.internal.FunctionReferenceImpl

private class StartLectureReference(
    holder: Any?,
) : FunctionReferenceImpl(0, holder, LectureDetailInterActor::class.java, "onStartLecture", "onStartLecture()V", 0), Function0<Unit> {
    override fun invoke() {
        (this.receiver as LectureDetailInterActor).onStartLecture()
    }
}
