/*
 * Adapts an interactor into a no-argument function that calls onToggleStudentDropdown.
 */
package ui.onlineLecture.createLecture

internal class OnToggleStudentDropdownRef(
    private val receiver: CreateLectureInterActor
) : () -> Unit {

    override fun invoke() {
        receiver.onToggleStudentDropdown()
    }
}
