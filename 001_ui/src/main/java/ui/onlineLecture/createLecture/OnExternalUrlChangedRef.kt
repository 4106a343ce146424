/*
 * Adapts an interactor into a String callback that forwards each value to onExternalUrlChanged.
 */
package ui.onlineLecture.createLecture

internal class OnExternalUrlChangedRef(
    private val receiver: CreateLectureInterActor
) : (String) -> Unit {

    override fun invoke(value: String) {
        receiver.onExternalUrlChanged(value)
    }
}
