/*
 * Adapts an interactor into a no-argument function that calls onToggleBatchDropdown.
 */
package ui.onlineLecture.createLecture

internal class OnToggleBatchDropdownRef(
    private val receiver: CreateLectureInterActor
) : () -> Unit {

    override fun invoke() {
        receiver.onToggleBatchDropdown()
    }
}
