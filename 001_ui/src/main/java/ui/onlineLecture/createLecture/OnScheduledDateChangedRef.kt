/*
 * Adapts an interactor into a String callback that forwards each value to onScheduledDateChanged.
 */
package ui.onlineLecture.createLecture

internal class OnScheduledDateChangedRef(
    private val receiver: CreateLectureInterActor
) : (String) -> Unit {

    override fun invoke(value: String) {
        receiver.onScheduledDateChanged(value)
    }
}
