/*
 * Adapts an interactor into a no-argument function that calls onSubmit.
 */
package ui.onlineLecture.createLecture

internal class OnSubmitRef(
    private val receiver: CreateLectureInterActor
) : () -> Unit {

    override fun invoke() {
        receiver.onSubmit()
    }
}
