/*
 * Adapts an interactor into a no-argument callback that forwards to onBack.
 */
package ui.onlineLecture.studentLectureList

internal class OnBackAction(private val receiver: StudentLectureListInterActor) : () -> Unit {
    override fun invoke(): Unit = receiver.onBack()
}
