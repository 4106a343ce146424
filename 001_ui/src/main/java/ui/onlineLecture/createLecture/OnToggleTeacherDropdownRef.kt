/*
 * Adapts an interactor into a no-argument function that calls onToggleTeacherDropdown.
 */
package ui.onlineLecture.createLecture

internal class OnToggleTeacherDropdownRef(
    private val receiver: CreateLectureInterActor
) : () -> Unit {

    override fun invoke() {
        receiver.onToggleTeacherDropdown()
    }
}
