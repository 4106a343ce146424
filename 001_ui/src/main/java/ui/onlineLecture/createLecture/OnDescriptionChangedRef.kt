/*
 * Adapts an interactor into a String callback that forwards each value to onDescriptionChanged.
 */
package ui.onlineLecture.createLecture

internal class OnDescriptionChangedRef(
    private val receiver: CreateLectureInterActor
) : (String) -> Unit {

    override fun invoke(value: String) {
        receiver.onDescriptionChanged(value)
    }
}
