/*
 * Adapts an interactor into a String callback that forwards each value to onScheduledTimeChanged.
 */
package ui.onlineLecture.createLecture

internal class OnScheduledTimeChangedRef(
    private val receiver: CreateLectureInterActor
) : (String) -> Unit {

    override fun invoke(value: String) {
        receiver.onScheduledTimeChanged(value)
    }
}
