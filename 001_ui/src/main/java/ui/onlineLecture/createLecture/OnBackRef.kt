/*
 * Adapts an interactor into a no-argument function that calls onBack.
 */
package ui.onlineLecture.createLecture

internal class OnBackRef(private val receiver: CreateLectureInterActor) : () -> Unit {
    override fun invoke() = receiver.onBack()
}
