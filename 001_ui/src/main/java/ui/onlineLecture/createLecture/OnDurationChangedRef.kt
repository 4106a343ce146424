/*
 * Adapts an interactor into a String callback that forwards each value to onDurationChanged.
 */
package ui.onlineLecture.createLecture

internal class OnDurationChangedRef(
    private val receiver: CreateLectureInterActor
) : (String) -> Unit {

    override fun invoke(value: String) {
        receiver.onDurationChanged(value)
    }
}
