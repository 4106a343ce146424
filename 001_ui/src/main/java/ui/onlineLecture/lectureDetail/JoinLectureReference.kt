/*
 * Wraps a held LectureDetailInterActor as a no-argument callback; each invoke casts the holder and
 * calls onJoinLecture.
 */
package ui.onlineLecture.lectureDetail

import kotlin.jvm.internal.FunctionReferenceImpl

private class JoinLectureReference(
    holder: Any?,
) : FunctionReferenceImpl(0, holder, LectureDetailInterActor::class.java, "onJoinLecture", "onJoinLecture()V", 0), Function0<Unit> {
    override fun invoke() {
        (this.receiver as LectureDetailInterActor).onJoinLecture()
    }
}
