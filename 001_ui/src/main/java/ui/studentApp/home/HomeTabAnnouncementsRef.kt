/*
 * Wraps the home interactor as a no-argument callback that calls onAnnouncementsClicked.
 */
package ui.studentApp.home

private class HomeTabAnnouncementsRef(private val receiver: StudentHomeInterActor) : () -> Unit {
    override fun invoke() {
        receiver.onAnnouncementsClicked()
    }
}
