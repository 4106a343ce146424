/*
 * Adapts an interactor into a String callback that forwards to onTitleChanged.
 */
package ui.onlineLecture.createLecture

internal class OnTitleChangedRef(private val receiver: CreateLectureInterActor) : (String) -> Unit {
    override fun invoke(value: String) = receiver.onTitleChanged(value)
}
